/*
 * Opens the tag-staff screen as a caller would, with an empty list of staff tagged so far, ticks
 * the third row, confirms with the toolbar button, and checks that the result intent returns just
 * that staff member.
 */
package au.com.dortelio.ui.tagstaff;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Tagging staff: the centre's staff are listed and the ticked ones go back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class TagStaffJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void tickedStaffGoBackToTheCaller() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // As the hazard screen opens it: with the staff tagged so far (none).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TagStaffActivity.class)
                .putExtra("intent_tag_people", new ArrayList<UserEntity>());
        TagStaffActivity activity = Robolectric.buildActivity(TagStaffActivity.class, intent).setup().get();
        RecyclerView rows = activity.findViewById(R.id.tag_staff_recycler_view);
        StandInBackend.idleUntil(() -> rows.getAdapter() != null);
        // RecyclerView creates child rows only on layout, so the list is measured and laid out at
        // a fixed 1000 by 2000 pixels; without this getChildAt(2) would be null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);

        // The seed's third staff member (Max Maintenance).
        rows.getChildAt(2).findViewById(R.id.item_people_ll).performClick();
        // The result is read back under the same intent_tag_people key the caller sent in.
        activity.findViewById(R.id.toolbar_btn_right).performClick();

        @SuppressWarnings("unchecked")
        List<UserEntity> tagged = (List<UserEntity>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("intent_tag_people");
        // The list started empty and one row was ticked, so exactly one entry must come back.
        assertEquals(1, tagged.size());
        assertEquals("5f0000000000000000000303", tagged.get(0).getId());
    }
}
