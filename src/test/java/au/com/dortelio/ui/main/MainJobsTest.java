package au.com.dortelio.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.upload.UploadActivity;
import backend.Store;
import homemenu.HomeMenuDialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Main shell, home feed and notifications (screens 2.2, 2.3, 2.5). */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    public static final String POST_ID = "5f0000000000000000000601";

    /** A staff post about Ava and a comment notification on it for her parent. */
    public static void seedPost(StandInBackend rule) {
        JsonObject post = new JsonObject();
        post.add("_id", Store.oid(POST_ID));
        post.addProperty("centreid", "5f0000000000000000000001");
        post.addProperty("userid", "5f0000000000000000000302");
        post.addProperty("username", "Sam Staff");
        post.addProperty("usertype", "staff");
        post.addProperty("post", "Painting with Ava today");
        post.addProperty("mediatype", "text");
        post.addProperty("children", "Ava Brown");
        post.add("dateadded", Store.date(System.currentTimeMillis()));
        post.add("likedby", new JsonArray());
        post.add("allcomments", new JsonArray());
        rule.backend.store().insert("posts", post);
    }

    private MainActivity openAsAfterSignIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("intent_main_screen", 0)
                .putExtra("intent_open_from_push", false)
                .putExtra("intent_timeline_filter", "");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void homeFeedShowsTheCentresPosts() throws Exception {
        seedPost(rule);
        rule.signIn("parent@example.com", "parent123");
        MainActivity activity = openAsAfterSignIn();

        StandInBackend.idleUntil(() -> shows(activity.getWindow().getDecorView(), "Painting with Ava today"));
        assertTrue(activity.homeLoaded);
        assertTrue(shows(activity.getWindow().getDecorView(), "Painting with Ava today"));
    }

    @Test
    public void clockTabListsTheNotifications() throws Exception {
        JsonObject note = new JsonObject();
        note.addProperty("centreid", "5f0000000000000000000001");
        note.addProperty("userid", "5f0000000000000000000304");
        note.addProperty("username", "Sam Staff");
        note.addProperty("title", "Painting day");
        note.addProperty("action", "comment");
        note.addProperty("postid", POST_ID);
        note.add("createddate", Store.date(System.currentTimeMillis()));
        rule.backend.store().insert("notifications", note);
        rule.signIn("parent@example.com", "parent123");
        MainActivity activity = openAsAfterSignIn();
        StandInBackend.idleUntil(() -> activity.homeLoaded);

        activity.findViewById(R.id.main_bottom_btn_clock).performClick();
        StandInBackend.idleUntil(() -> shows(activity.getWindow().getDecorView(), "Painting day"));
        assertTrue(shows(activity.getWindow().getDecorView(), "Painting day"));
    }

    @Test
    public void staffCreatePostChecksTheMediaLimitThenOpensTheEditor() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        MainActivity activity = openAsAfterSignIn();
        StandInBackend.idleUntil(() -> activity.homeLoaded);

        activity.findViewById(R.id.main_bottom_btn_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HomeMenuDialogFragment menu = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeMenuDialogFragment) {
                menu = (HomeMenuDialogFragment) fragment;
            }
        }
        menu.requireView().findViewById(R.id.home_menu_create_post).performClick();

        StandInBackend.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(UploadActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
