package au.com.dortelio.ui.postdetails;

import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Screens;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.upload.UploadActivity;
import backend.Store;
import network.ApiClient;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Home feed and posts: the timeline, a post's detail and comments, liking, creating and editing (screens 2.3). */
@RunWith(RobolectricTestRunner.class)
public class PostsJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    private String post(String text) {
        JsonObject post = record("{\"post\":\"" + text + "\",\"title\":\"Art\",\"userid\":\"5f0000000000000000000302\","
                + "\"username\":\"Sam Staff\",\"usertype\":\"staff\",\"allcomments\":[],\"customprogram\":false,\"likedby\":[],\"likes\":0}");
        return Store.idOf(rule.backend.store().insert("posts", post));
    }

    private MainActivity openHome() throws Exception {
        MainActivity activity = Screens.open(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                        .putExtra("intent_main_screen", 0)
                        .putExtra("intent_open_from_push", false)
                        .putExtra("intent_timeline_filter", ""));
        StandInBackend.idleUntil(() -> activity.homeLoaded);
        View list = activity.findViewById(R.id.fragment_home_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return activity;
    }

    @Test
    public void homeFeedListsThePosts() throws Exception {
        post("Painting day at the easel");
        rule.signIn("parent@example.com", "parent123");
        MainActivity activity = openHome();
        assertTrue(shows(activity, "Painting day at the easel"));
    }

    @Test
    public void likingAPostStoresTheLike() throws Exception {
        String id = post("Sand pit fun");
        rule.signIn("parent@example.com", "parent123");
        MainActivity activity = openHome();
        activity.findViewById(R.id.view_post_tv_likes).performClick();

        JsonObject stored = rule.backend.store().find("posts", id);
        StandInBackend.idleUntil(() -> stored.getAsJsonArray("likedby").size() > 0);
        assertEquals("5f0000000000000000000304", stored.getAsJsonArray("likedby").get(0).getAsString());
    }

    @Test
    public void postDetailShowsThePostAndStoresASentComment() throws Exception {
        String id = post("Music time with drums");
        rule.signIn("parent@example.com", "parent123");
        PostDetailActivity activity = Screens.open(PostDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                        .putExtra("intent_post_media", id).putExtra("intent_post_pos", 0));
        StandInBackend.idleUntil(() -> shows(activity, "Music time with drums"));
        assertTrue(shows(activity, "Music time with drums"));

        ((EditText) activity.findViewById(R.id.details_edt_message)).setText("Lovely to see");
        activity.findViewById(R.id.details_btn_send).performClick();
        JsonObject stored = rule.backend.store().find("posts", id);
        StandInBackend.idleUntil(() -> stored.getAsJsonArray("allcomments").size() > 0);
        assertTrue(stored.getAsJsonArray("allcomments").get(0).toString().contains("Lovely to see"));
    }

    /** Presses send on the upload screen and runs the upload service it starts, as Android would. */
    private static void send(UploadActivity activity) throws Exception {
        activity.findViewById(R.id.toolbar_btn_right).performClick();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);
        StandInBackend.idleUntil(activity::isFinishing);
    }

    @Test
    public void createdTextPostIsStored() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        // As the "+" menu's text entry opens it for a parent.
        UploadActivity activity = Screens.open(UploadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class));
        ((EditText) activity.findViewById(R.id.upload_edt_text)).setText("Ava loved the farm visit");

        send(activity);

        assertTrue(rule.backend.store().list("posts").toString().contains("Ava loved the farm visit"));
    }

    @Test
    public void editedPostIsStored() throws Exception {
        String id = post("Playdough shapes");
        rule.signIn("staff@example.com", "staff123");
        // As the post's menu "edit" opens it: the post as the app reads it, in edit mode.
        MediaEntity media = ApiClient.gson().fromJson(rule.backend.store().find("posts", id), MediaEntity.class);
        UploadActivity activity = Screens.open(UploadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class)
                        .putExtra("intent_upload", media).putExtra("intent_media_edit", true));
        ((EditText) activity.findViewById(R.id.upload_edt_text)).setText("Playdough shapes and stamps");

        send(activity);

        assertEquals("Playdough shapes and stamps", rule.backend.store().find("posts", id).get("post").getAsString());
    }
}
