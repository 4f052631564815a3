/*
 * Signs in as a seeded staff member against the backend the rule runs for each test, then drives
 * the staff directory and employee details screens. Each wait goes through
 * StandInBackend.idleUntil, which runs the main looper until its condition holds and no app HTTP
 * call is still running. The detail helper finds the resumed detail page nested inside the window
 * fragment.
 */
package au.com.dortelio.ui.staffprofile;

import static au.com.dortelio.ui.Screens.open;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.staff.StaffDetailFragment;
import app.staff.StaffWindowFragment;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.TaskList;
import au.com.dortelio.ui.employeedetails.EmployeeDetailsActivity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Staff directory: the list shows the centre's staff and a row their detail; my employee details are kept. */
@RunWith(RobolectricTestRunner.class)
public class StaffDirectoryJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void staffDirectoryListsTheStaffAndARowOpensTheirDetail() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        StaffProfileActivity activity = Robolectric.buildActivity(StaffProfileActivity.class).setup().get();

        StandInBackend.idleUntil(() -> activity.staffList != null);

        assertEquals(3, activity.staffList.size());
        RecyclerView list = activity.findViewById(R.id.staff_profile_recycler_view);
        // A row's view holder exists only after the RecyclerView has laid that row out, so this
        // waits for position 1, the second entry, before clicking it.
        StandInBackend.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_staff_ll).performClick();
        // The detail page is ready only once it is resumed and has a view; detail returns null
        // before that, so the wait covers both.
        StandInBackend.idleUntil(() -> detail(activity) != null && detail(activity).getView() != null);
        TextView name = detail(activity).requireView().findViewById(R.id.staff_detail_tv_name);
        assertEquals(activity.staffList.get(1).getUsername(), name.getText().toString());
    }

    @Test
    public void employeeDetailsShowTheStaffMemberAndKeepASave() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        Intent intent = TaskList.option(rule, R.string.my_employee_details);
        EmployeeDetailsActivity activity = open(EmployeeDetailsActivity.class, intent);
        EditText email = activity.findViewById(R.id.employee_details_edt_email);
        StandInBackend.idleUntil(() -> email.getText().length() > 0);
        assertEquals("staff@example.com", email.getText().toString());
        ((EditText) activity.findViewById(R.id.employee_details_edt_dob)).setText("1988-11-23");
        ((EditText) activity.findViewById(R.id.employee_details_edt_suburb)).setText("Paddington");
        // find returns the store's live record, not a copy, and idleUntil reads it under the
        // store's lock, so the wait below can watch the save arrive.
        JsonObject stored = rule.backend.store().find("users", "5f0000000000000000000302");

        activity.findViewById(R.id.toolbar_btn_right).performClick();
        StandInBackend.idleUntil(() -> stored.has("suburb"));

        // Reopening with the same intent loads the details from the backend again, so the new dob
        // and suburb can only show if they were stored.
        EmployeeDetailsActivity reopened = open(EmployeeDetailsActivity.class, intent);
        EditText dob = reopened.findViewById(R.id.employee_details_edt_dob);
        StandInBackend.idleUntil(() -> dob.getText().length() > 0);
        assertEquals("1988-11-23", dob.getText().toString());
        assertEquals("Paddington", ((EditText) reopened.findViewById(R.id.employee_details_edt_suburb)).getText().toString());
        StaffProfileActivity directory = Robolectric.buildActivity(StaffProfileActivity.class).setup().get();
        StandInBackend.idleUntil(() -> directory.staffList != null);
        // Saving details must neither add nor drop a user, so the directory still lists the same
        // three staff.
        assertEquals(3, directory.staffList.size());
    }

    /**
     * Looks through each top-level fragment, descends into any StaffWindowFragment's child
     * fragments and returns the first resumed StaffDetailFragment, or null when none is resumed
     * yet.
     */
    private static StaffDetailFragment detail(StaffProfileActivity activity) {
        for (Fragment window : activity.getSupportFragmentManager().getFragments()) {
            if (window instanceof StaffWindowFragment) {
                for (Fragment page : window.getChildFragmentManager().getFragments()) {
                    if (page instanceof StaffDetailFragment && page.isResumed()) {
                        return (StaffDetailFragment) page;
                    }
                }
            }
        }
        return null;
    }
}
