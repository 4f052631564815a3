/*
 * Tests the home feed and posts in Robolectric against the StandInBackend rule. Posts are made
 * through the real upload screen by upload, collage and send: the picker answers are delivered as
 * activity results, and FileUploadService is run by hand. Screens are then opened and laid out
 * with laidOut so their RecyclerViews bind rows, and filters are picked from the feed's popup
 * through pickFilter. The outcome is read from the store with rule.stored. rule.signIn switches
 * the user between steps; upload and collage leave staff signed in. PrefsStore flags set by a test
 * turn centre features on for the screens opened after them.
 */
package au.com.dortelio.ui.postdetails;

import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.HomeFragment;

import app.childcare.api.PrefsStore;
import app.childcare.api.UserListHolder;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Screens;
import au.com.dortelio.ui.main.MainActivity;
import au.com.dortelio.ui.preview.PreviewActivity;
import au.com.dortelio.ui.upload.UploadActivity;
import backend.Store;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import support.StandInBackend;

/** Home feed and posts: the timeline, a post's detail and comments, liking, creating and editing (screens 2.3). */
@RunWith(RobolectricTestRunner.class)
public class PostsJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    /**
     * A staff post without photos that tags one child.
     */
    private String post(String text) throws Exception {
        return upload(rule, text, new String[0], "5f0000000000000000000201");
    }

    /**
     * Makes a post as staff do: the "+" menu's upload screen with the text, the children tagged (the
     * tag picker's answer) and the photos taken (the media editor's answer), sent. Leaves staff
     * signed in; gives the stored post's id.
     */
    public static String upload(StandInBackend rule, String text, String[] photos, String... children) throws Exception {
        // Posts are made as staff, and that session stays after the upload is done.
        rule.signIn("staff@example.com", "staff123");
        UploadActivity activity = Screens.open(UploadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class));
        ((EditText) activity.findViewById(R.id.upload_edt_text)).setText(text);
        // The tag row starts the tag picker activity; its answer is delivered below.
        activity.findViewById(R.id.upload_rl_tag).performClick();
        // The picker's answer is read from the static UserListHolder.users, so it is replaced here
        // before the result arrives. Children from an earlier call do not carry over.
        UserListHolder.users = new ArrayList<>();
        for (String child : children) {
            UserEntity user = new UserEntity();
            user.setId(child);
            // Each child's name comes from its record in the store's children.
            user.setName(rule.stored("children", child).get("name").getAsString());
            UserListHolder.users.add(user);
        }
        // getNextStartedActivity takes the picker intent the click started, and a RESULT_OK with
        // an empty intent stands for the picker's answer.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        // Only when photos are given is the media editor opened and answered. Its
        // intent_injury_media extra carries the photos from Screens.photos.
        if (photos.length > 0) {
            activity.findViewById(R.id.upload_ll_media).performClick();
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("intent_injury_media", Screens.photos(activity, photos)));
        }
        send(activity);
        // The home screen the upload went back to is not opened here.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The id is found by the post's text, and the first stored match wins, so two posts with
        // the same text return the earlier one.
        for (JsonObject post : rule.stored("posts")) {
            if (post.has("post") && text.equals(post.get("post").getAsString())) {
                return Store.idOf(post);
            }
        }
        // Reached when the send stored no post with this text.
        throw new AssertionError("not stored: " + text);
    }

    /**
     * Screens.home opens the main screen. The feed is laid out at 1080 by 4000 so its cards exist
     * for view lookups and shows().
     */
    private MainActivity openHome() throws Exception {
        MainActivity activity = Screens.home();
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
        // A parent sees a staff post in the feed.
        assertTrue(shows(activity, "Painting day at the easel"));
    }

    @Test
    public void likingAPostStoresTheLike() throws Exception {
        String id = post("Sand pit fun");
        rule.signIn("parent@example.com", "parent123");
        MainActivity activity = openHome();
        // findViewById returns the first likes view in the hierarchy, which belongs to the first
        // card.
        activity.findViewById(R.id.view_post_tv_likes).performClick();

        JsonObject stored = rule.backend.store().find("posts", id);
        // The wait polls the stored post object until likedby appears.
        StandInBackend.idleUntil(() -> stored.has("likedby"));
        assertEquals("5f0000000000000000000304", rule.stored("posts", id).getAsJsonArray("likedby").get(0).getAsString());
        // likesShown lays the feed out again on every poll, so the wait sees the count once the
        // card is rebound.
        StandInBackend.idleUntil(() -> "1".equals(likesShown(activity)));
        assertEquals("1", likesShown(activity));

        // The post's likers list (its info button) names who liked it.
        activity.findViewById(R.id.view_post_btn_info).performClick();
        StandInBackend.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_likes_recycler_view) != null);
        // The likers dialog's list is laid out so its rows exist for shows().
        View list = laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_likes_recycler_view));
        assertTrue(list.toString(), Screens.shows(list, "Pat Brown"));
    }

    @Test
    public void aParentsViewOfAPostShowsInItsViewedBy() throws Exception {
        String id = post("Water play outside");
        rule.signIn("parent@example.com", "parent123");
        // The parent taps the feed card, which records their view.
        openHome().findViewById(R.id.view_post_ll_post).performClick();
        JsonObject stored = rule.backend.store().find("posts", id);
        StandInBackend.idleUntil(() -> stored.has("tracks"));

        // Staff tap the card too, and its detail counts both views and names the parent.
        rule.signIn("staff@example.com", "staff123");
        MainActivity home = openHome();
        home.findViewById(R.id.view_post_ll_post).performClick();
        // Two entries in tracks, one from each user's tap, before the detail screen is opened.
        StandInBackend.idleUntil(() -> stored.getAsJsonArray("tracks").size() == 2);
        // Staff's tap started the detail screen; that intent is opened here.
        PostDetailActivity detail = Screens.open(PostDetailActivity.class, shadowOf(home).getNextStartedActivity());
        TextView views = detail.findViewById(R.id.view_post_btn_views);
        // The views button shows the count of tracks entries: here "2", for the parent and staff.
        StandInBackend.idleUntil(() -> "2".contentEquals(views.getText()));
        assertEquals("2", views.getText().toString());
        views.performClick();
        StandInBackend.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_likes_recycler_view) != null);
        // The viewers dialog reuses the likes list view and must name the parent.
        assertTrue(Screens.shows(laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_likes_recycler_view)), "Pat Brown"));
    }

    /**
     * Lays the feed out afresh, then reads the first card's likes text.
     */
    private static String likesShown(MainActivity activity) {
        laidOut(activity.findViewById(R.id.fragment_home_recycler_view));
        return ((TextView) activity.findViewById(R.id.view_post_tv_likes)).getText().toString();
    }

    /**
     * Exact 1080 by 4000 pixels is tall enough to bind several rows. The view is returned so the
     * call can be chained.
     */
    private static View laidOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    @Test
    public void postDetailShowsThePostAndStoresASentComment() throws Exception {
        String id = post("Music time with drums");
        rule.signIn("parent@example.com", "parent123");
        // detail waits until the post's text shows, so the comment box belongs to a loaded post.
        PostDetailActivity activity = detail(id, "Music time with drums");
        assertTrue(shows(activity, "Music time with drums"));

        ((EditText) activity.findViewById(R.id.details_edt_message)).setText("Lovely to see");
        activity.findViewById(R.id.details_btn_send).performClick();
        JsonObject stored = rule.backend.store().find("posts", id);
        // Sending a comment adds it to the post's allcomments array.
        StandInBackend.idleUntil(() -> stored.has("allcomments"));
        assertTrue(rule.stored("posts", id).getAsJsonArray("allcomments").get(0).toString().contains("Lovely to see"));

        // The comment's delete button, confirmed.
        View row = commentRow(activity);
        row.findViewById(R.id.item_home_btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the only comment leaves allcomments empty, not removed.
        StandInBackend.idleUntil(() -> stored.getAsJsonArray("allcomments").size() == 0);
        assertEquals(0, rule.stored("posts", id).getAsJsonArray("allcomments").size());
    }

    @Test
    public void aDeletedCommentIsNoLongerCountedOnTheFeedCard() throws Exception {
        String id = post("Story time on the mat");
        rule.signIn("parent@example.com", "parent123");
        PostDetailActivity activity = detail(id, "Story time on the mat");
        ((EditText) activity.findViewById(R.id.details_edt_message)).setText("Great story");
        activity.findViewById(R.id.details_btn_send).performClick();
        commentRow(activity).findViewById(R.id.item_home_btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject stored = rule.backend.store().find("posts", id);
        // Both conditions are needed: the comment must first have been stored, then removed again.
        StandInBackend.idleUntil(() -> stored.has("allcomments") && stored.getAsJsonArray("allcomments").size() == 0);

        MainActivity home = openHome();
        // The feed must show the post before its comment text is read from the first card.
        StandInBackend.idleUntil(() -> shows(laidOut(home.findViewById(R.id.fragment_home_recycler_view)), "Story time on the mat"));
        // With no comments, the card's comment count text is empty rather than "0".
        assertEquals("", ((TextView) home.findViewById(R.id.view_post_tv_comment)).getText().toString());
    }

    @Test
    public void postDetailTurnedOnItsSideStillShowsThePost() throws Exception {
        String id = post("Painting with sponges");
        rule.signIn("parent@example.com", "parent123");
        // The controller is kept so the activity can be recreated. The extras are the post id and
        // list position 0.
        org.robolectric.android.controller.ActivityController<PostDetailActivity> screen = Robolectric.buildActivity(PostDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                        .putExtra("intent_post_media", id).putExtra("intent_post_pos", 0)).setup();
        StandInBackend.idleUntil(() -> shows(screen.get(), "Painting with sponges"));

        // recreate destroys and rebuilds the activity, as a rotation does. screen.get() then
        // returns the new instance, so each check below calls get() again.
        screen.recreate();

        StandInBackend.idleUntil(() -> shows(screen.get(), "Painting with sponges"));
        assertTrue(shows(screen.get(), "Painting with sponges"));
    }

    /** The post's detail screen, once it shows the post's text. */
    private static PostDetailActivity detail(String id, String text) throws InterruptedException {
        // The screen takes the post's id in intent_post_media and its position in intent_post_pos.
        PostDetailActivity activity = Screens.open(PostDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class)
                        .putExtra("intent_post_media", id).putExtra("intent_post_pos", 0));
        StandInBackend.idleUntil(() -> shows(activity, text));
        return activity;
    }

    private static View commentRow(PostDetailActivity activity) throws InterruptedException {
        RecyclerView comments = activity.findViewById(R.id.details_recycler_view);
        // The wait needs an adapter with at least one row, or getChildAt(0) would be null.
        StandInBackend.idleUntil(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() > 0);
        return ((ViewGroup) laidOut(comments)).getChildAt(0);
    }

    private static String commentLikes(PostDetailActivity activity) {
        // The row is re-read after a fresh layout. With no row, "" is returned, so a poll does not
        // throw while the list is empty.
        View row = ((ViewGroup) laidOut(activity.findViewById(R.id.details_recycler_view))).getChildAt(0);
        return row == null ? "" : ((TextView) row.findViewById(R.id.post_cmt_tv_like)).getText().toString();
    }

    @Test
    public void likingACommentStoresAndCountsTheLike() throws Exception {
        String id = post("Story time");
        rule.signIn("parent@example.com", "parent123");
        PostDetailActivity activity = detail(id, "Story time");
        ((EditText) activity.findViewById(R.id.details_edt_message)).setText("Great book");
        activity.findViewById(R.id.details_btn_send).performClick();

        // The like icon of the first comment row is tapped.
        commentRow(activity).findViewById(R.id.post_cmt_imv_like).performClick();

        JsonObject post = rule.backend.store().find("posts", id);
        StandInBackend.idleUntil(() -> post.getAsJsonArray("allcomments").get(0).getAsJsonObject().has("likedby"));
        JsonObject comment = rule.stored("posts", id).getAsJsonArray("allcomments").get(0).getAsJsonObject();
        // Comment likes are objects with a userid field, unlike a post's likedby, which holds
        // plain ids.
        assertEquals("5f0000000000000000000304", comment.getAsJsonArray("likedby").get(0).getAsJsonObject().get("userid").getAsString());
        // The count text updates only after the list rebinds, which commentLikes forces with a
        // fresh layout.
        StandInBackend.idleUntil(() -> "1".equals(commentLikes(activity)));
        assertEquals("1", commentLikes(activity));
    }

    @Test
    public void feedFilterShowsTheChosenRoomsPosts() throws Exception {
        // The two posts tag different children, so they belong to different rooms.
        upload(rule, "Nursery nap time", new String[0], "5f0000000000000000000201");
        upload(rule, "Kindy letters", new String[0], "5f0000000000000000000203");
        rule.signIn("parent@example.com", "parent123");
        MainActivity activity = openHome();
        // Before filtering, the feed shows the post from the other room.
        assertTrue(shows(activity, "Kindy letters"));

        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof HomeFragment).findFirst().get();
        // filterPopup is built after the feed loads; tapping the filter before then would find no
        // popup.
        StandInBackend.idleUntil(() -> home.filterPopup != null);
        activity.findViewById(R.id.fragment_home_ll_filter).performClick();
        // The popup's list is laid out so its room rows exist.
        ViewGroup rooms = (ViewGroup) laidOut(home.filterPopup.getContentView().findViewById(R.id.popup_home_rev_filter));
        for (int i = 0; i < rooms.getChildCount(); i++) {
            TextView room = rooms.getChildAt(i).findViewById(R.id.text_filter);
            // Every row whose text equals the room name is clicked.
            if (room.getText().toString().equals("Nursery")) {
                room.performClick();
            }
        }

        // The wait ends once the feed reloaded without the other room's post; the feed is then
        // laid out again for the checks.
        StandInBackend.idleUntil(() -> !shows(activity, "Kindy letters"));
        laidOut(activity.findViewById(R.id.fragment_home_recycler_view));
        assertTrue(shows(activity, "Nursery nap time"));
        assertFalse(shows(activity, "Kindy letters"));
    }

    @Test
    public void feedFiltersShowTheAnnouncementsAndTheDrafts() throws Exception {
        // post leaves staff signed in, so the announcement and the draft are staff posts too.
        post("Ordinary day");
        UploadActivity announcement = Screens.open(UploadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class));
        ((EditText) announcement.findViewById(R.id.upload_edt_text)).setText("Cake sale Friday");
        ((CheckBox) announcement.findViewById(R.id.upload_cb_announcement)).setChecked(true);
        send(announcement);
        // The centre's draft feature, new posts starting as drafts.
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_DRAFT_POST", true);
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DRAFT_POST_DEFAULT", true);
        UploadActivity draft = Screens.open(UploadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class));
        ((EditText) draft.findViewById(R.id.upload_edt_text)).setText("Half-done collage");
        send(draft);

        MainActivity home = openHome();
        String[] posts = {"Ordinary day", "Cake sale Friday", "Half-done collage"};
        // Each filter must show exactly the one matching post among the three.
        assertEquals(List.of("Cake sale Friday"), filtered(home, "Announcement", posts));
        assertEquals(List.of("Half-done collage"), filtered(home, "Draft", posts));
    }

    @Test
    public void parentsFeedFiltersShowTheirChildsTheirOwnPortfolioAndLikedPosts() throws Exception {
        upload(rule, "Music day", new String[0], "5f0000000000000000000203");
        rule.signIn("parent@example.com", "parent123");
        MainActivity liked = openHome();
        // The parent likes the only post in the feed at that time, which is Music day.
        liked.findViewById(R.id.view_post_tv_likes).performClick();
        // Index 0 is that post, as it is the only one stored so far.
        StandInBackend.idleUntil(() -> rule.backend.store().list("posts").get(0).has("likedby"));
        // This upload signs staff in again, so the portfolio post below is by staff.
        upload(rule, "Ava's painting", new String[0], "5f0000000000000000000201");
        // The centre's portfolio tagging: the upload screen's portfolio menu.
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_UPLOAD_TAG_PORTFOLIO", true);
        UploadActivity portfolio = Screens.open(UploadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class));
        ((EditText) portfolio.findViewById(R.id.upload_edt_text)).setText("Mia's story");
        portfolio.findViewById(R.id.upload_rl_portfolio).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the story item, as a tap on it would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.upload_portfolio_story));
        send(portfolio);
        // The parent signs in again so the last post is the parent's own.
        rule.signIn("parent@example.com", "parent123");
        UploadActivity own = Screens.open(UploadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class));
        ((EditText) own.findViewById(R.id.upload_edt_text)).setText("Pat says hi");
        send(own);

        MainActivity home = openHome();
        String[] posts = {"Music day", "Ava's painting", "Mia's story", "Pat says hi"};
        // The child's posts filter gives only the post tagging the parent's child.
        assertEquals(List.of("Ava's painting"), filtered(home, "My child's posts", posts));
        assertEquals(List.of("Mia's story"), filtered(home, "Portfolio", posts));
        // Popular gives the post the parent liked.
        assertEquals(List.of("Music day"), filtered(home, "Popular", posts));
        assertEquals(List.of("Pat says hi"), filtered(home, "My post", posts));
        // Both the own-post filter and the parent-post filter give the parent's post.
        assertEquals(List.of("Pat says hi"), filtered(home, "Parent post", posts));
    }

    /** Picks the feed's filter of that name from its popup; gives which of these posts the reloaded feed shows. */
    private static List<String> filtered(MainActivity activity, String filter, String... posts) throws InterruptedException {
        // The refresh layout is spinning while the chosen filter reloads; the check waits until it
        // stops.
        SwipeRefreshLayout refresh = pickFilter(activity, filter);
        StandInBackend.idleUntil(() -> !refresh.isRefreshing());
        laidOut(activity.findViewById(R.id.fragment_home_recycler_view));
        // The result keeps the order of the given posts, so callers compare against a list in that
        // order.
        return Arrays.stream(posts).filter(post -> shows(activity, post)).collect(Collectors.toList());
    }

    /** Picks the feed's filter of that name from its popup; gives the feed's refresh layout. */
    public static SwipeRefreshLayout pickFilter(MainActivity activity, String filter) throws InterruptedException {
        // The feed is a HomeFragment inside the main screen; its filterPopup field holds the
        // filter list.
        HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof HomeFragment).findFirst().get();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.fragment_home_refresh_layout);
        // Waiting for the feed to finish refreshing keeps an earlier load from overwriting the
        // filtered one.
        StandInBackend.idleUntil(() -> home.filterPopup != null && !refresh.isRefreshing());
        activity.findViewById(R.id.fragment_home_ll_filter).performClick();
        ViewGroup rooms = (ViewGroup) laidOut(home.filterPopup.getContentView().findViewById(R.id.popup_home_rev_filter));
        for (int i = 0; i < rooms.getChildCount(); i++) {
            TextView room = rooms.getChildAt(i).findViewById(R.id.text_filter);
            // Only an exact text match is clicked. With no match nothing is clicked, and the feed
            // stays as it was.
            if (room.getText().toString().equals(filter)) {
                room.performClick();
            }
        }
        return refresh;
    }

    @Test
    public void previewOfAPostsPhotosOpensFromTheCard() throws Exception {
        // Two photo files make a post with two media items.
        upload(rule, "Obstacle course", new String[] {"climb.jpg", "jump.jpg"}, "5f0000000000000000000201");
        rule.signIn("parent@example.com", "parent123");
        MainActivity home = openHome();
        laidOut(home.findViewById(R.id.fragment_home_recycler_view));
        // A single tap on the first photo (its gesture detector waits out the double-tap time).
        View photo = home.findViewById(R.id.item_thumb_media_view_imv_thumb);
        long now = SystemClock.uptimeMillis();
        // DOWN then UP 50 ms apart at the same point makes one tap.
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Idling a full second lets the gesture detector's double-tap wait run out, so the single
        // tap is confirmed and the preview starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        PreviewActivity activity = Screens.open(PreviewActivity.class, preview);
        // The preview screen built from that intent must have its image view.
        assertTrue(activity.findViewById(R.id.fragment_preview_imv) != null);
    }

    @Test
    public void collagePostsShowEachPhotoInItsCellAndOpenItInThePreview() throws Exception {
        // The collages use two two-photo grid types and one three-photo type.
        collage("Pebble collage", "grid2a", "pebble.jpg", "stone.jpg");
        collage("Leaf collage", "grid2b", "leaf.jpg", "twig.jpg");
        collage("Shell collage", "grid3b", "shell.jpg", "sand.jpg", "rock.jpg");

        MainActivity home = openHome();
        ViewGroup feed = home.findViewById(R.id.fragment_home_recycler_view);
        StandInBackend.idleUntil(() -> shows(laidOut(feed), "Pebble collage"));
        // The card showing the first collage is kept, to check later that the list reuses it.
        View pebbles = card(feed, "Pebble collage");
        // The first post deleted, the feed shows the next one in the card that showed the grid2a one.
        option(home, R.id.home_timeline_option_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The feed has reloaded once Pebble collage is gone and Shell collage shows.
        StandInBackend.idleUntil(() -> !shows(laidOut(feed), "Pebble collage") && shows(feed, "Shell collage"));
        // The same card view must now show Leaf collage, so the grid is rebound on a reused card
        // rather than a fresh one.
        assertSame(pebbles, card(feed, "Leaf collage"));
        for (String text : new String[] {"Leaf collage", "Shell collage"}) {
            // The stored post with this text supplies its media URLs.
            JsonObject post = rule.stored("posts").stream().filter(p -> text.equals(p.get("post").getAsString())).findFirst().get();
            // mediaurl is one comma-separated string. Its count, 2 or 3 here, sets how many cells
            // are checked.
            String[] urls = post.get("mediaurl").getAsString().split(",");
            ViewGroup grid = card(feed, text).findViewById(R.id.view_post_ll_media_grid);
            // Each photo inside the card's square and clear of the others.
            List<Rect> shown = new ArrayList<>();
            for (int i = 0; i < urls.length; i++) {
                // Photo i must sit in PICTURES[i]; within gives its rectangle in the grid's
                // coordinates.
                Rect photo = within(grid, grid.findViewById(PICTURES[i]));
                // The photo must have an area and lie fully inside the grid's rectangle from (0,
                // 0) to its width and height.
                assertTrue(text + " photo " + i + " at " + photo, !photo.isEmpty()
                        && new Rect(0, 0, grid.getWidth(), grid.getHeight()).contains(photo));
                // Each photo is checked against those placed before it, so no two cells overlap.
                shown.forEach(other -> assertFalse(text + ": " + other + " and " + photo, Rect.intersects(other, photo)));
                shown.add(photo);
            }
            // A single tap on the middle of the second photo (the gesture detector waits out the double-tap time).
            Rect second = within(feed, grid.findViewById(PICTURES[1]));
            long now = SystemClock.uptimeMillis();
            feed.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, second.centerX(), second.centerY(), 0));
            feed.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, second.centerX(), second.centerY(), 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The tap must start the preview screen, not another one.
            Intent preview = shadowOf(home).getNextStartedActivity();
            assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
            // The preview gets every URL as one comma-separated string and the tapped index. That
            // index must pick the second URL; a missing index (-1) fails on the array lookup.
            assertEquals(urls[1], preview.getStringExtra("intent_preview_media").split(",")[preview.getIntExtra("intent_preview_media_post", -1)]);
        }
    }

    /**
     * The three grid cells in order; index i holds photo i. Collages here have at most three
     * photos, so the index stays within bounds.
     */
    private static final int[] PICTURES = {
            R.id.custom_grid_media_view_imv_thumb, R.id.custom_grid_media_view_imv_thumb_1, R.id.custom_grid_media_view_imv_thumb_2};

    /** Makes a post with these photos laid out in the collage layout the layout screen (EditMediaJobsTest) returns. */
    private void collage(String text, String grid, String... photos) throws Exception {
        // Collages are made as staff, and that session stays afterwards.
        rule.signIn("staff@example.com", "staff123");
        UploadActivity activity = Screens.open(UploadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class));
        ((EditText) activity.findViewById(R.id.upload_edt_text)).setText(text);
        activity.findViewById(R.id.upload_ll_media).performClick();
        // The media editor's answer carries the photos and a grid type in intent_injury_grid_type.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("intent_injury_media", Screens.photos(activity, photos)).putExtra("intent_injury_grid_type", grid));
        send(activity);
    }

    /** The feed's card that shows this text, the feed laid out. */
    private static View card(ViewGroup feed, String text) {
        // Cards exist only after layout. The first card whose views show the text is returned;
        // none throws an AssertionError naming the text.
        laidOut(feed);
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (shows(feed.getChildAt(i), text)) {
                return feed.getChildAt(i);
            }
        }
        throw new AssertionError("no card: " + text);
    }

    /** Where a view lies in an ancestor. */
    private static Rect within(ViewGroup ancestor, View view) {
        // The rectangle starts at the view's own size and is moved into the ancestor's
        // coordinates. It reflects the last layout, so callers lay out first.
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        ancestor.offsetDescendantRectToMyCoords(view, rect);
        return rect;
    }

    /** Presses send on the upload screen and runs the upload service it starts, as Android would. */
    public static void send(UploadActivity activity) throws Exception {
        // The toolbar's right button sends the post and starts FileUploadService.
        activity.findViewById(R.id.toolbar_btn_right).performClick();
        // The service intent the click started is taken from the application's started services.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric does not run started services itself, so the service is built and
        // onStartCommand called with flags 0 and start id 1.
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);
        // The upload screen finishes once the post is saved, so waiting for that means the post is
        // stored.
        StandInBackend.idleUntil(activity::isFinishing);
    }

    @Test
    public void createdTextPostIsStored() throws Exception {
        // Parents can post too; this one is sent as the parent.
        rule.signIn("parent@example.com", "parent123");
        // As the "+" menu's text entry opens it for a parent.
        UploadActivity activity = Screens.open(UploadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class));
        ((EditText) activity.findViewById(R.id.upload_edt_text)).setText("Ava loved the farm visit");

        send(activity);

        assertTrue(rule.stored("posts").toString().contains("Ava loved the farm visit"));
    }

    @Test
    public void draftPostWithCommentingOffShowsAsSuch() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // The centre's draft feature, new posts starting as drafts.
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_DRAFT_POST", true);
        // Both flags are set before the screen opens, so this post starts as a draft.
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DRAFT_POST_DEFAULT", true);
        UploadActivity activity = Screens.open(UploadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadActivity.class));
        ((EditText) activity.findViewById(R.id.upload_edt_text)).setText("Leaf collage");
        ((CheckBox) activity.findViewById(R.id.upload_cb_comment_off)).setChecked(true);
        send(activity);
        // It is the only stored post, so index 0 is this post.
        String id = Store.idOf(rule.stored("posts").get(0));

        MainActivity home = openHome();
        StandInBackend.idleUntil(() -> shows(home, "Leaf collage"));
        // The first card shows the draft mark.
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_post_imv_draft).getVisibility());
        // detail waits for the post's text, then the comment input must be gone.
        assertEquals(View.GONE, detail(id, "Leaf collage").findViewById(R.id.details_ll_input).getVisibility());
    }

    @Test
    public void editedPostIsStored() throws Exception {
        // post leaves staff, the author, signed in, so the card's menu offers edit.
        String id = post("Playdough shapes");
        // The author's own post: its menu's "edit" opens the upload screen on it.
        MainActivity home = openHome();
        option(home, R.id.home_timeline_option_edit);
        // Edit starts the upload screen with an intent for this post; opening it from that intent
        // loads the post.
        UploadActivity activity = Screens.open(UploadActivity.class, shadowOf(home).getNextStartedActivity());
        ((EditText) activity.findViewById(R.id.upload_edt_text)).setText("Playdough shapes and stamps");

        send(activity);

        // The same id now holds the new text, so editing updated the post in place rather than
        // adding one.
        assertEquals("Playdough shapes and stamps", rule.stored("posts", id).get("post").getAsString());
    }

    @Test
    public void ownPostIsDeletedFromItsMenu() throws Exception {
        String id = post("Rainy day puzzles");
        MainActivity home = openHome();
        // Delete asks for confirmation, which the next line gives.
        option(home, R.id.home_timeline_option_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // find gives null once the post is gone from the store.
        StandInBackend.idleUntil(() -> rule.backend.store().find("posts", id) == null);
        assertNull(rule.stored("posts", id));
    }

    /** Picks an entry of the first feed card's options menu. */
    private static void option(MainActivity home, int item) {
        // The first options icon in the hierarchy is the first card's. Its popup's listener is
        // then called with the chosen item, as a tap would.
        home.findViewById(R.id.view_post_imv_options).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }
}
