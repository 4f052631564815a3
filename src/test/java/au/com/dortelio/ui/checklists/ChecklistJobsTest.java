package au.com.dortelio.ui.checklists;

import static au.com.dortelio.ui.Screens.open;
import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import au.com.dortelio.ui.checklist.ChecklistActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Checklists: today's checklists the backend holds reach staff, grouped. */
@RunWith(RobolectricTestRunner.class)
public class ChecklistJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void todaysChecklistsShowByGroup() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        rule.backend.store().insert("checklists", record(
                "{\"group\":\"Kitchen\",\"listtype\":\"Fridge temperatures\",\"reportdate\":\"" + today + "\"}"));
        rule.signIn("staff@example.com", "staff123");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChecklistActivity.class)
                .putExtra("intent_check_list_certain_staff", false);
        Activity activity = open(ChecklistActivity.class, intent);

        StandInBackend.idleUntil(() -> shows(activity, "Kitchen"));
        assertTrue(shows(activity, "Kitchen"));
    }
}
