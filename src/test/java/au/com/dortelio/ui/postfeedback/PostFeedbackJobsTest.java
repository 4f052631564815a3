/*
 * Two Robolectric tests drive the post feedback screens against the StandInBackend rule's store.
 * The first inserts a post, types feedback into AddPostFeedbackActivity and checks that the text
 * reaches the post's feedback array. The second writes feedback straight into the stored post and
 * passes it, as the app reads it, to PostFeedbacksActivity. It then checks that the list shows the
 * comment. Both tests pass the inserted post's id as the intent_post_media extra.
 */
package au.com.dortelio.ui.postfeedback;

import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Screens;
import au.com.dortelio.ui.postfeedback.add.AddPostFeedbackActivity;
import au.com.dortelio.ui.postfeedback.list.PostFeedbacksActivity;
import backend.Store;
import network.ApiClient;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Feedback on a post: written feedback is stored on the post; the post's feedback is listed. */
@RunWith(RobolectricTestRunner.class)
public class PostFeedbackJobsTest {
    /**
     * The rule gives both tests the backend store, signIn and the stored lookup.
     */
    @Rule
    public StandInBackend rule = new StandInBackend();

    /**
     * Inserts a post by a staff user with empty comment and like lists and no feedback key, and
     * returns the id the store assigned.
     */
    private String post() {
        JsonObject post = record("{\"post\":\"Block tower\",\"userid\":\"5f0000000000000000000302\","
                + "\"username\":\"Sam Staff\",\"usertype\":\"staff\",\"allcomments\":[],\"likedby\":[],\"likes\":0}");
        return Store.idOf(rule.backend.store().insert("posts", post));
    }

    @Test
    public void sentFeedbackIsStoredOnThePost() throws Exception {
        String id = post();
        // The post is inserted before sign-in, so the screen starts with it already in the store.
        rule.signIn("staff@example.com", "staff123");
        // As the post card's menu opens it for a post with no feedback yet.
        AddPostFeedbackActivity activity = Screens.open(AddPostFeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddPostFeedbackActivity.class)
                        .putExtra("intent_post_media", id));
        ((EditText) activity.findViewById(R.id.post_feedback_item_edt_des)).setText("Great use of shapes");

        // The toolbar's right button sends the typed feedback.
        activity.findViewById(R.id.toolbar_btn_right).performClick();

        // find hands back the stored record itself, so the wait on has("feedback") sees the
        // backend's later update to it.
        JsonObject stored = rule.backend.store().find("posts", id);
        StandInBackend.idleUntil(() -> stored.has("feedback"));
        // Checks the feedback array's JSON text for the comment, so the exact shape of each entry
        // does not matter.
        assertTrue(rule.stored("posts", id).getAsJsonArray("feedback").toString().contains("Great use of shapes"));
    }

    @Test
    public void postsFeedbackIsListed() throws Exception {
        String id = post();
        // Feedback is put straight into the stored record, as a single entry by an admin user,
        // before any screen opens.
        JsonObject stored = rule.backend.store().find("posts", id);
        stored.add("feedback", com.google.gson.JsonParser.parseString("[{\"userid\":\"5f0000000000000000000301\","
                + "\"username\":\"Ada Admin\",\"comment\":\"Link this to outcome 4\"}]"));
        rule.signIn("staff@example.com", "staff123");
        // As the post card's menu opens it for a post with feedback: the post's feedback as the app reads it.
        MediaEntity media = ApiClient.gson().fromJson(stored, MediaEntity.class);
        PostFeedbacksActivity activity = Screens.open(PostFeedbacksActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostFeedbacksActivity.class)
                        .putExtra("intent_post_media", id)
                        .putExtra("intent_post_feedbacks", media.getFeedback()));
        View list = activity.findViewById(R.id.post_feedbacks_recycler_view);
        // The list is measured and laid out at exactly 1080 by 1920 so its rows get bound and
        // shows can find their text.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertTrue(shows(activity, "Link this to outcome 4"));
    }
}
