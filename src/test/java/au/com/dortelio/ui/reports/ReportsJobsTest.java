package au.com.dortelio.ui.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import au.com.dortelio.ui.dietaryrequirement.DietaryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Daily room reports: the allergies list shows the children the backend holds with allergies. */
@RunWith(RobolectricTestRunner.class)
public class ReportsJobsTest {
    @Rule
    public final StandInBackend rule = new StandInBackend();

    @Test
    public void allergiesListShowsChildWithAllergy() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        DietaryActivity activity = Robolectric.buildActivity(DietaryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.dietary_recycler_view);
        StandInBackend.idleUntil(() -> activity.rooms != null);
        // The room spinner reports its first selection when laid out, which fills the list.
        View spinner = activity.findViewById(ViewIds.report_list_spn_room);
        spinner.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        spinner.layout(0, 0, 1000, 100);
        StandInBackend.idleUntil(() -> list.getAdapter() != null);

        assertNotNull(activity.allergies);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Mia Jones", activity.allergies.get(0).getName());
    }
}
