/*
 * Drives the related-posts picker as the upload screen opens it and checks what it hands back. A
 * post uploaded for a tagged child is listed, tapped and confirmed with the toolbar's right
 * button, and a post already linked arrives with its box ticked. Each test builds the screen's
 * intent by hand, lays the recycler out so rows exist, and reads the result from the activity's
 * shadow.
 */
package au.com.dortelio.ui.relatedposts;

import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import au.com.dortelio.entity.MediaEntity;
import network.ApiClient;
import com.google.gson.JsonObject;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Screens;
import au.com.dortelio.ui.postdetails.PostsJobsTest;
import backend.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Related posts: the earlier posts are listed and the one picked goes back to the upload screen. */
@RunWith(RobolectricTestRunner.class)
public class RelatedPostsJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void pickedEarlierPostIsReturnedAsTheRelatedPost() throws Exception {
        // Keeps the id the upload returns, because the picker's result must carry this same id
        // back.
        String id = PostsJobsTest.upload(rule, "Seed planting", new String[0], "5f0000000000000000000201");
        // As the upload screen's "related post" option opens it, for the tagged child, with no link yet.
        RelatedPostsActivity activity = Screens.open(RelatedPostsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RelatedPostsActivity.class)
                        .putExtra("intent_tag_people", "5f0000000000000000000201")
                        .putExtra("intent_media_extend", false)
                        .putExtra("intent_upload_related", (java.io.Serializable) null)
                        .putExtra("intent_upload_link_to", ""));
        View list = activity.findViewById(R.id.related_posts_recycler_view);
        // Laying the list out before the adapter has items would bind no rows, so the wait comes
        // first.
        StandInBackend.idleUntil(() -> activity.mAdapter.getItemCount() > 0);
        layOut(list);
        assertTrue(shows(activity, "Seed planting"));

        ((androidx.recyclerview.widget.RecyclerView) list).getChildAt(0).performClick();
        // Laid out again after the tap so the row is drawn afresh before the toolbar's confirm is
        // pressed.
        layOut(list);
        activity.findViewById(R.id.toolbar_btn_right).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picked post's id comes back under the same key the screen was opened with for the
        // child's id.
        assertEquals(id, shadowOf(activity).getResultIntent().getStringExtra("intent_tag_people"));
    }

    @Test
    public void postLinkedEarlierIsShownTickedAndKept() throws Exception {
        JsonObject linked = rule.backend.store().insert("posts", record("{\"post\":\"Worm farm\"}"));
        rule.signIn("staff@example.com", "staff123");
        // As the upload screen opens it when editing a post already linked to an earlier one.
        MediaEntity entity = ApiClient.gson().fromJson(linked, MediaEntity.class);
        RelatedPostsActivity activity = Screens.open(RelatedPostsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RelatedPostsActivity.class)
                        .putExtra("intent_tag_people", "5f0000000000000000000201")
                        .putExtra("intent_media_extend", true)
                        .putExtra("intent_upload_related", entity)
                        .putExtra("intent_upload_link_to", Store.idOf(linked)));
        View list = activity.findViewById(R.id.related_posts_recycler_view);
        layOut(list);
        // findViewById on the list returns the first row's box, which belongs to the only stored
        // post.
        assertTrue(((CheckBox) list.findViewById(R.id.item_related_post_cb_check)).isChecked());

        activity.findViewById(R.id.toolbar_btn_right).performClick();

        // Only one post is stored, so its id is the one expected back.
        assertEquals(Store.idOf(rule.stored("posts").get(0)), shadowOf(activity).getResultIntent().getStringExtra("intent_tag_people"));
    }

    private static void layOut(View list) {
        // Exact 1080 by 1920 specs give the recycler a fixed size; without measure and layout it
        // creates no view holders to click or read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }
}
