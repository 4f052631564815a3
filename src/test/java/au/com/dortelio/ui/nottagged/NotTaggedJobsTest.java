/*
 * Checks the screen that lists children whom no post has tagged yet. A staff upload tags two
 * children; the screen then opens, its list is laid out, and the test checks which four names it
 * shows. Because upload leaves staff signed in, the screen opens as staff.
 */
package au.com.dortelio.ui.nottagged;

import static au.com.dortelio.ui.Screens.open;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.postdetails.PostsJobsTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Not tagged: the children no post tags yet are listed for staff. */
@RunWith(RobolectricTestRunner.class)
public class NotTaggedJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void listsTheChildrenNoPostTags() throws Exception {
        // An empty photo array means no media step. The two ids are the children this post tags,
        // so these children should drop out of the not-tagged list.
        PostsJobsTest.upload(rule, "Painting", new String[0], "5f0000000000000000000201", "5f0000000000000000000204");

        Activity activity = open(NotTaggedActivity.class, new Intent(RuntimeEnvironment.getApplication(), NotTaggedActivity.class));
        RecyclerView rows = activity.findViewById(R.id.not_tagged_recycler_view);
        // The list is filled only after the backend answers, so the test waits for the adapter
        // before it lays the list out.
        StandInBackend.idleUntil(() -> rows.getAdapter() != null);
        // A RecyclerView creates its row views only during layout, so without this exact 1000 by
        // 2000 pass shows() would find no names.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);

        // Two names must appear and two must not. A change in who the upload tags, or in the
        // screen's filter, shows up here.
        assertTrue(shows(activity, "Noah Smith"));
        assertTrue(shows(activity, "Mia Jones"));
        assertFalse(shows(activity, "Ava Brown"));
        assertFalse(shows(activity, "Leo Brown"));
    }
}
