package au.com.dortelio.ui.reflections;

import static org.junit.Assert.assertEquals;

import au.com.dortelio.ui.reflections.staffreflections.StaffReflectionsActivity;

import app.reflection.ui.StaffReflectionsFragment;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Staff reflections: the host shows the list of the centre's reflections. */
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

    private static StaffReflectionsFragment fragment(StaffReflectionsActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof StaffReflectionsFragment) {
                return (StaffReflectionsFragment) f;
            }
        }
        return null;
    }
}
