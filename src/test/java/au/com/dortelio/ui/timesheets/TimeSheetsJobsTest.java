package au.com.dortelio.ui.timesheets;

import static au.com.dortelio.ui.Screens.open;
import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.ui.myweeklytimesheets.MyWeeklyTimeSheetsActivity;
import au.com.dortelio.ui.stafftimesheets.StaffTimeSheetsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Time sheets: today's page lists the time sheets the backend holds. */
@RunWith(RobolectricTestRunner.class)
public class TimeSheetsJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void staffTimeSheetsShowTodaysSheet() throws Exception {
        timeSheetOf(rule.signIn("staff@example.com", "staff123"));

        Activity activity = open(StaffTimeSheetsActivity.class, new Intent(RuntimeEnvironment.getApplication(), StaffTimeSheetsActivity.class));

        StandInBackend.idleUntil(() -> laidOutShows(activity, "Sam Staff"));
        assertTrue(laidOutShows(activity, "Sam Staff"));
    }

    @Test
    public void myWeeklyTimeSheetsShowThisWeeksSheet() throws Exception {
        timeSheetOf(rule.signIn("staff@example.com", "staff123"));

        Activity activity = open(MyWeeklyTimeSheetsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyWeeklyTimeSheetsActivity.class));

        StandInBackend.idleUntil(() -> laidOutShows(activity, "Sam Staff"));
        assertTrue(laidOutShows(activity, "Sam Staff"));
    }

    private void timeSheetOf(UserEntity staff) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        rule.backend.store().insert("timesheets", record("{\"staffid\":\"" + staff.getId() + "\",\"staffname\":\"Sam Staff\","
                + "\"reportdate\":\"" + today + "\",\"status\":1,\"rosterintime\":\"07:00 AM\",\"rosterouttime\":\"03:00 PM\"}"));
    }

    /** Lays the window out (pager pages and lists only fill on layout), then looks for the text. */
    private static boolean laidOutShows(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1000, 2000);
        return shows(activity, text);
    }
}
