package au.com.dortelio.ui.postdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.main.MainJobsTest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Post detail: the post and its comments, adding a comment (screen 2.3). */
@RunWith(RobolectricTestRunner.class)
public class PostJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void parentCommentsOnAPost() throws Exception {
        MainJobsTest.seedPost(rule);
        rule.signIn("parent@example.com", "parent123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                .putExtra("intent_post_media", MainJobsTest.POST_ID)
                .putExtra("intent_post_pos", 0);
        PostDetailActivity activity = Robolectric.buildActivity(PostDetailActivity.class, intent).setup().get();
        StandInBackend.idleUntil(() -> MainJobsTest.shows(activity.getWindow().getDecorView(), "Painting with Ava today"));

        ((EditText) activity.findViewById(R.id.details_edt_message)).setText("What a lovely picture");
        activity.findViewById(R.id.details_btn_send).performClick();

        JsonObject post = rule.backend.store().find("posts", MainJobsTest.POST_ID);
        StandInBackend.idleUntil(() -> MainJobsTest.shows(activity.getWindow().getDecorView(), "What a lovely picture"));
        JsonArray comments = post.getAsJsonArray("allcomments");
        assertEquals(1, comments.size());
        assertEquals("What a lovely picture", comments.get(0).getAsJsonObject().get("comment").getAsString());
        assertTrue(MainJobsTest.shows(activity.getWindow().getDecorView(), "What a lovely picture"));
    }
}
