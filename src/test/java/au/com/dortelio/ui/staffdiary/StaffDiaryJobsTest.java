package au.com.dortelio.ui.staffdiary;

import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Staff communication diary: the entries the backend holds reach staff. */
@RunWith(RobolectricTestRunner.class)
public class StaffDiaryJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void diaryShowsTheEntries() throws Exception {
        JsonObject diary = record(
                "{\"title\":\"Stocktake\",\"description\":\"Count the art supplies\",\"type\":\"task\"}");
        diary.add("startdatetime", backend.Store.date(System.currentTimeMillis()));
        diary.add("enddatetime", backend.Store.date(System.currentTimeMillis()));
        rule.backend.store().insert("staffdiary", diary);
        rule.signIn("staff@example.com", "staff123");

        Activity activity = Robolectric.buildActivity(StaffDiaryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StaffDiaryActivity.class)).setup().get();

        StandInBackend.idleUntil(() -> shows(activity, "Stocktake"));
        assertTrue(shows(activity, "Stocktake"));
    }
}
