package au.com.dortelio.ui.staffprofile;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.employeedetails.EmployeeDetailsActivity;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Staff directory: the list shows the centre's staff; my employee details update is stored. */
@RunWith(RobolectricTestRunner.class)
public class StaffDirectoryJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void staffDirectoryListsTheStaff() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        StaffProfileActivity activity = Robolectric.buildActivity(StaffProfileActivity.class).setup().get();

        StandInBackend.idleUntil(() -> activity.staffList != null);

        assertEquals(3, activity.staffList.size());
    }

    @Test
    public void employeeDetailsUpdateIsStored() throws Exception {
        JsonObject stored = rule.backend.store().find("users", "5f0000000000000000000302");
        stored.addProperty("emailaddress", "staff@example.com");
        rule.signIn("staff@example.com", "staff123");
        EmployeeDetailsActivity activity = Robolectric.buildActivity(EmployeeDetailsActivity.class).setup().get();
        EditText firstName = activity.findViewById(R.id.employee_details_edt_first_name);
        StandInBackend.idleUntil(() -> "Sam".contentEquals(firstName.getText()));
        ((EditText) activity.findViewById(R.id.employee_details_edt_dob)).setText("1990-05-01");
        ((EditText) activity.findViewById(R.id.employee_details_edt_suburb)).setText("Paddington");

        activity.findViewById(R.id.toolbar_btn_right).performClick();
        StandInBackend.idleUntil(() -> stored.has("suburb"));

        assertEquals("Paddington", stored.get("suburb").getAsString());
        assertEquals("1990-05-01", stored.get("dob").getAsString());
    }
}
