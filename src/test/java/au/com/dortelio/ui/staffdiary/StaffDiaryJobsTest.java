package au.com.dortelio.ui.staffdiary;

import static au.com.dortelio.ui.Screens.open;
import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Staff communication diary: the entries the backend holds reach staff. */
@RunWith(RobolectricTestRunner.class)
public class StaffDiaryJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void diaryShowsTheEntries() throws Exception {
        rule.backend.store().insert("staffdiary", record(
                "{\"title\":\"Stocktake\",\"description\":\"Count the art supplies\",\"type\":\"task\"}"));
        rule.signIn("staff@example.com", "staff123");

        Activity activity = open(StaffDiaryActivity.class, new Intent(RuntimeEnvironment.getApplication(), StaffDiaryActivity.class));

        StandInBackend.idleUntil(() -> shows(activity, "Stocktake"));
        assertTrue(shows(activity, "Stocktake"));
    }
}
