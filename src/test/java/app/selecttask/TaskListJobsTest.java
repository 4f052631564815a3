/*
 * Signs in as staff, checks in on QuaneRiaActivity, then opens ReportListingActivity with the
 * extra that sign-in passes. It then checks the task rows, the check-in status text, the worked
 * time, the responsible-person panel and the options popup. The check-in runs first so that the
 * listing opens with the staff member already checked in.
 */
package app.selecttask;

import static au.com.dortelio.ui.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Screens;
import au.com.dortelio.ui.centercheckin.QuaneRiaActivity;
import au.com.dortelio.ui.report.listing.ReportListingActivity;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** The staff task list, as sign-in opens it on a phone: tasks, room status, responsible person, options. */
@RunWith(RobolectricTestRunner.class)
public class TaskListJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void taskListShowsTheCheckInStatusTheResponsiblePersonAndTheOptions() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        Activity checkIn = open(QuaneRiaActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuaneRiaActivity.class));
        View submit = checkIn.findViewById(R.id.centre_check_in_btn_submit);
        // The submit button is waited for until visible; after the click the test treats the
        // button turning selected as the sign that the check-in has finished.
        StandInBackend.idleUntil(() -> submit.getVisibility() == View.VISIBLE);
        submit.performClick();
        StandInBackend.idleUntil(submit::isSelected);

        // intent_select_task_from_login set to true marks the listing as opened straight from
        // sign-in.
        ReportListingActivity activity = open(ReportListingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportListingActivity.class)
                        .putExtra("intent_select_task_from_login", true));
        StandInBackend.idleUntil(() -> activity.findViewById(R.id.report_listing_recycler_view) != null);
        // Screens.rows counts the recycler view's rows; the test needs more than ten of them.
        assertTrue(Screens.rows(activity, R.id.report_listing_recycler_view) > 10);
        StandInBackend.idleUntil(() -> Screens.shows(activity, "Currently Checked In - No Location"));
        assertTrue(Screens.shows(activity, "Currently Checked In - No Location"));
        assertTrue(Screens.shows(activity, activity.getString(R.string.staff_check_in)));
        View workedTime = activity.findViewById(R.id.report_listing_tv_worked_time);
        StandInBackend.idleUntil(() -> workedTime.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, workedTime.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.responsive_person_ll_new).getVisibility());

        // The options popup belongs to the SelectTaskFragment the listing hosts, so the test finds
        // that fragment among the support fragments to reach its mOptionPopup field.
        SelectTaskFragment tasks = (SelectTaskFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof SelectTaskFragment).findFirst().get();
        activity.findViewById(R.id.report_listing_imv_more).performClick();
        assertTrue(tasks.mOptionPopup.isShowing());
        ListAdapter options = tasks.mOptionPopup.getListView().getAdapter();
        // The popup's items are SettingEntity objects; position 0 must carry the my_document
        // string and position 4 the my_employee_details string.
        assertEquals(activity.getString(R.string.my_document), ((au.com.dortelio.entity.SettingEntity) options.getItem(0)).getName());
        assertEquals(activity.getString(R.string.my_employee_details), ((au.com.dortelio.entity.SettingEntity) options.getItem(4)).getName());
    }
}
