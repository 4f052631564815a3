package au.com.dortelio.ui.reflections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.reflections.addreflection.ReflectionActivity;

import au.com.dortelio.ui.reflections.staffreflections.StaffReflectionsActivity;

import app.reflection.ui.StaffReflectionsFragment;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import support.StandInBackend;

/** Staff reflections: the host shows the list of the centre's reflections; a new one is stored. */
@RunWith(RobolectricTestRunner.class)
public class ReflectionsJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void reflectionsListShowsTheStoredReflections() throws Exception {
        JsonObject reflection = new JsonObject();
        reflection.addProperty("centreid", "5f0000000000000000000001");
        reflection.addProperty("staffid", "5f0000000000000000000302");
        reflection.addProperty("title", "Water play week");
        reflection.addProperty("description", "Children explored floating and sinking.");
        reflection.add("dateadded", backend.Store.date(1796083200000L));
        rule.backend.store().insert("reflections", reflection);
        rule.signIn("staff@example.com", "staff123");
        StaffReflectionsActivity activity = Robolectric.buildActivity(StaffReflectionsActivity.class).setup().get();

        StandInBackend.idleUntil(() -> fragment(activity) != null && fragment(activity).adapter != null);

        assertEquals(1, fragment(activity).adapter.getItemCount());
    }

    @Test
    public void addedReflectionIsStored() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // As StaffReflectionsFragment.navigateToReports opens it, with no extras.
        ActivityController<ReflectionActivity> controller = Robolectric.buildActivity(ReflectionActivity.class).setup();
        controller.windowFocusChanged(true);
        ReflectionActivity activity = controller.get();
        ((EditText) activity.findViewById(R.id.reflectionEdtTitle)).setText("Block corner");
        ((EditText) activity.findViewById(R.id.reflectionEdtReflection)).setText("Towers grew taller each day.");

        activity.findViewById(R.id.toolbar_btn_right).performClick();
        // The upload service the screen starts (no media here) is run as Android would run it.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);
        StandInBackend.idleUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertTrue(rule.backend.store().list("reflections").toString().contains("Towers grew taller each day."));
    }

    private static StaffReflectionsFragment fragment(StaffReflectionsActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof StaffReflectionsFragment) {
                return (StaffReflectionsFragment) f;
            }
        }
        return null;
    }
}
