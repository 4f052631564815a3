/*
 * Robolectric tests that drive the staff message board against the StandInBackend rule. Each test
 * signs a user in, puts messages in the backend (straight into the store, or through the add
 * screen with the post helper), opens MessageListActivity or AddMessageActivity, clicks views,
 * then waits with idleUntil for the asynchronous work before checking both the screen and the
 * records the backend stored. Signing in as another user between posts changes who wrote each
 * message, which the read and unread tests depend on. The helpers openBoard and row are used
 * together: openBoard builds the board, and row waits for its list to fill and lays it out so row
 * views exist.
 */
package au.com.dortelio.ui.messageboard;

import au.com.dortelio.ui.view.searchview.SearchView;
import android.view.inputmethod.EditorInfo;
import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.Serializable;

import app.childcare.api.PrefsStore;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.TaskList;
import au.com.dortelio.ui.messageboard.add.AddMessageActivity;
import au.com.dortelio.ui.messageboard.list.MessageListActivity;
import au.com.dortelio.ui.tagstaff.TagStaffActivity;
import au.com.dortelio.ui.view.messageview.MessageView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import support.StandInBackend;

/** Staff message board: the messages the backend holds reach staff. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoardJobsTest {
    /**
     * Tests reach the backend's store, signing in and the stored records through this rule.
     */
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void boardShowsTheStaffMessages() throws Exception {
        // The message goes straight into the store without the add screen; record builds it from
        // the JSON text.
        rule.backend.store().insert("messages", record(
                "{\"username\":\"Alex Admin\",\"post\":\"Fire drill on Friday\",\"title\":\"Drill\"}"));
        rule.signIn("staff@example.com", "staff123");
        // Set before the activity is built, so the screen can see the flag during setup.
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_STAFF_DIARY", true);

        // An empty detail extra lists the board, whereas openBoard puts a message id in the same
        // extra to open one message.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)
                .putExtra("intent_program_detail", "")
                .putExtra("intent_open_from_push", false);
        Activity activity = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();

        // Loading is asynchronous. The assert repeats the condition so that the test fails if the
        // wait ended without the text.
        StandInBackend.idleUntil(() -> shows(activity, "Fire drill on Friday"));
        assertTrue(shows(activity, "Fire drill on Friday"));
    }

    @Test
    public void newMessageIsStored() throws Exception {
        // Sign-in comes before the screen is built, so the post is made as this user.
        rule.signIn("staff@example.com", "staff123");
        // As the board's add button opens it: no message to edit.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddMessageActivity.class)
                .putExtra("intent_program_detail", (Serializable) null);
        // The (Serializable) cast above picks one putExtra overload; a bare null would match
        // several overloads and not compile.
        Activity activity = Robolectric.buildActivity(AddMessageActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.add_message_edt_text)).setText("Staff meeting moved to 4pm");
        // The right toolbar button submits the message.
        activity.findViewById(R.id.toolbar_btn_right).performClick();
        // The upload service the screen starts (no media here) is run as Android would run it.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records services that are started, so the intent is taken and the
        // service is created and started by hand (flags 0, start id 1).
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);

        // The screen finishes once the post is saved, so the wait comes before the store is
        // checked.
        StandInBackend.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The has check skips stored messages that lack a post field instead of failing on them.
        assertTrue(rule.stored("messages").stream()
                .anyMatch(message -> message.has("post") && message.get("post").getAsString().equals("Staff meeting moved to 4pm")));
    }

    @Test
    public void taggedStaffAreSentWithTheMessage() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        Activity activity = Robolectric.buildActivity(AddMessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddMessageActivity.class)
                .putExtra("intent_program_detail", (Serializable) null)).setup().get();

        // Tag the seed's third staff member (Max Maintenance) on the tagging screen.
        activity.findViewById(R.id.add_message_rl_tag).performClick();
        // The tag row starts TagStaffActivity; the shadow captures that intent so the same screen
        // can be built here.
        Intent tagging = shadowOf(activity).getNextStartedActivity();
        Activity tag = Robolectric.buildActivity(TagStaffActivity.class, tagging).setup().get();
        RecyclerView rows = tag.findViewById(R.id.tag_staff_recycler_view);
        // The adapter is only set once the staff list has arrived.
        StandInBackend.idleUntil(() -> rows.getAdapter() != null);
        // A RecyclerView has no child views until it is measured and laid out; 1000 by 2000 exact
        // pixels leaves room for at least three rows, so getChildAt(2) exists.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        // Child index 2 is the third row, because the list has not been scrolled.
        rows.getChildAt(2).findViewById(R.id.item_people_ll).performClick();
        tag.findViewById(R.id.toolbar_btn_right).performClick();
        // The tagging screen's result is handed back to the add screen under the request intent
        // that started it, as Android would return it.
        shadowOf(activity).receiveResult(tagging, Activity.RESULT_OK, shadowOf(tag).getResultIntent());

        ((EditText) activity.findViewById(R.id.add_message_edt_text)).setText("Please check the boiler");
        activity.findViewById(R.id.toolbar_btn_right).performClick();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);

        StandInBackend.idleUntil(activity::isFinishing);
        JsonObject message = rule.stored("messages").get(0);
        // Tagged staff are stored as parallel arrays: ids in staffids and names in staffnames.
        assertEquals("5f0000000000000000000303", message.getAsJsonArray("staffids").get(0).getAsString());
        assertEquals("Max Maintenance", message.getAsJsonArray("staffnames").get(0).getAsString());
    }

    @Test
    public void postedMessagesListAndOneOpensWithItsComment() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        post("Fire drill on Friday");
        post("Bring a sun hat tomorrow");

        // An empty id opens the board the way the task list does.
        Activity list = openBoard("");
        // row waits until the list holds a row and lays the list out.
        MessageView first = row(list, 0);
        assertTrue(shows(list, "Fire drill on Friday") && shows(list, "Bring a sun hat tomorrow"));
        ((EditText) first.findViewById(R.id.add_comment_edt_message)).setText("Noted, thanks");
        first.findViewById(R.id.add_comment_btn_send).performClick();
        // The wait reads the backend store directly until the first message carries a
        // messagecomments field.
        StandInBackend.idleUntil(() -> rule.backend.store().list("messages").get(0).has("messagecomments"));

        // As NotificationsFragment opens one message: by its id.
        Activity detail = openBoard(backend.Store.idOf(rule.stored("messages").get(0)));
        // Called for its wait and layout only; the returned row is not needed.
        row(detail, 0);
        // The commenter's name has to appear along with the comment text.
        assertTrue(shows(detail, "Fire drill on Friday") && shows(detail, "Noted, thanks") && shows(detail, "Sam Staff"));
    }

    @Test
    public void deletingOwnCommentTakesItOffTheMessage() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        post("Fire drill on Friday");
        // The board is opened only after the post has been stored.
        MessageView message = row(openBoard(""), 0);
        ((EditText) message.findViewById(R.id.add_comment_edt_message)).setText("Noted, thanks");
        message.findViewById(R.id.add_comment_btn_send).performClick();
        StandInBackend.idleUntil(() -> rule.backend.store().list("messages").get(0).has("messagecomments"));

        Activity board = openBoard("");
        // A fresh board is opened so that the stored comment, and its delete button, are loaded.
        row(board, 0).findViewById(R.id.item_message_comment_btn_delete).performClick();
        // The messagecomments array stays on the message and ends up empty.
        StandInBackend.idleUntil(() -> rule.backend.store().list("messages").get(0).getAsJsonArray("messagecomments").size() == 0);

        assertEquals(0, rule.stored("messages").get(0).getAsJsonArray("messagecomments").size());
        // Another fresh board shows what is rendered from the stored message after the delete.
        assertFalse(shows(row(openBoard(""), 0), "Noted, thanks"));
    }

    @Test
    public void likingAMessageCountsTheLike() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        post("Fire drill on Friday");
        MessageView message = row(openBoard(""), 0);

        // The like count is a clickable TextView.
        TextView likes = message.findViewById(R.id.view_message_tv_likes);
        likes.performClick();
        // contentEquals is used because getText returns a CharSequence, not a String.
        StandInBackend.idleUntil(() -> "1".contentEquals(likes.getText()));

        assertEquals("1", likes.getText().toString());
        // Each like is stored as an object carrying the liker's staffid.
        assertEquals("5f0000000000000000000302", rule.stored("messages").get(0)
                .getAsJsonArray("messagelikes").get(0).getAsJsonObject().get("staffid").getAsString());
    }

    @Test
    public void confirmingAMessageReadIsShownOnTheBoard() throws Exception {
        // The admin posts and the staff member reads, so the message is not the reader's own.
        rule.signIn("admin@example.com", "admin123");
        post("Fire drill on Friday");
        rule.signIn("staff@example.com", "staff123");
        MessageView message = row(openBoard(""), 0);
        View read = message.findViewById(R.id.view_message_tv_read);
        // An unconfirmed message from another user shows its read button.
        assertEquals(View.VISIBLE, read.getVisibility());

        read.performClick();
        // Once the read is confirmed the button becomes INVISIBLE, which keeps its space, rather
        // than GONE.
        StandInBackend.idleUntil(() -> read.getVisibility() == View.INVISIBLE);

        // The board opened again: the reader is among the message's read confirmations.
        MessageView again = row(openBoard(""), 0);
        assertEquals(View.INVISIBLE, again.findViewById(R.id.view_message_tv_read).getVisibility());
        // The new badge is hidden for a message the viewer has read.
        assertEquals(View.GONE, again.findViewById(R.id.view_message_imv_new).getVisibility());
    }

    @Test
    public void unreadFilterListsOnlyTheMessagesNotConfirmedRead() throws Exception {
        rule.signIn("admin@example.com", "admin123");
        post("Fire drill on Friday");
        post("Bring a sun hat tomorrow");
        rule.signIn("staff@example.com", "staff123");
        Activity board = openBoard("");
        View read = row(board, 0).findViewById(R.id.view_message_tv_read);
        read.performClick();
        StandInBackend.idleUntil(() -> read.getVisibility() == View.INVISIBLE);
        // The order of rows on the board is not fixed by the test, so the confirmed message is
        // found in the store and the other one is worked out from it.
        String confirmed = rule.stored("messages").stream()
                .filter(message -> message.has("readconfirmation")).findFirst().get().get("post").getAsString();
        String other = confirmed.equals("Fire drill on Friday") ? "Bring a sun hat tomorrow" : "Fire drill on Friday";

        // The board's filter: Unread.
        pickUnread(board);
        RecyclerView rows = board.findViewById(R.id.message_list_recycler_view);
        // The filtered list reloads asynchronously.
        StandInBackend.idleUntil(() -> rows.getAdapter().getItemCount() == 1);

        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(shows(row(board, 0), other));
        assertFalse(shows(board, confirmed));
    }

    @Test
    public void unreadFilterLeavesOutTheCallersOwnMessages() throws Exception {
        // The admin's post stays unread for the staff member. The staff member's own post is
        // unconfirmed too, but the filter is expected to leave it out.
        rule.signIn("admin@example.com", "admin123");
        post("Fire drill on Friday");
        rule.signIn("staff@example.com", "staff123");
        post("Bring a sun hat tomorrow");
        Activity board = openBoard("");
        RecyclerView rows = board.findViewById(R.id.message_list_recycler_view);
        // Waiting for both rows first makes sure that the later drop to one row comes from the
        // filter.
        StandInBackend.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);

        pickUnread(board);
        StandInBackend.idleUntil(() -> rows.getAdapter().getItemCount() == 1);

        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(shows(row(board, 0), "Fire drill on Friday"));
    }

    @Test
    public void markingAllReadLeavesNoneUnreadAndOthersReadsAsTheyWere() throws Exception {
        rule.signIn("admin@example.com", "admin123");
        post("Fire drill on Friday");
        post("Bring a sun hat tomorrow");
        // Maintenance confirms only row 0, which is one of the admin's two messages.
        rule.signIn("maintenance@example.com", "maint123");
        View read = row(openBoard(""), 0).findViewById(R.id.view_message_tv_read);
        read.performClick();
        StandInBackend.idleUntil(() -> read.getVisibility() == View.INVISIBLE);
        rule.signIn("staff@example.com", "staff123");
        // The staff member's own message, which mark-all is expected to leave without a read.
        post("Staff meeting moved to 4pm");
        MessageListActivity board = (MessageListActivity) openBoard("");
        View markAll = board.findViewById(R.id.message_list_btn_mark_all_read);
        // The mark-all button is only waited on until it shows.
        StandInBackend.idleUntil(() -> markAll.getVisibility() == View.VISIBLE);

        markAll.performClick();
        // The board reloaded: both of the admin's messages now hold a read.
        StandInBackend.idleUntil(() -> board.getMessages().stream().filter(m -> m.getReadConfirmation() != null).count() == 2);
        pickUnread(board);
        RecyclerView rows = board.findViewById(R.id.message_list_recycler_view);
        StandInBackend.idleUntil(() -> rows.getAdapter().getItemCount() == 0);

        assertEquals(0, rows.getAdapter().getItemCount());
        // Each of the admin's messages read by the staff member, the one the maintenance staff read still read by them.
        String reads = rule.stored("messages").toString();
        // Counting by split: occurrences equal pieces minus one. For example, two matches split
        // the text into 3 pieces. Trailing empty pieces are never lost here, because the JSON text
        // ends in a bracket and not in the pattern.
        assertEquals(2, reads.split("\"staffid\":\"5f0000000000000000000302\"").length - 1);
        // The one read made by maintenance is still there after mark-all.
        assertEquals(1, reads.split("\"staffid\":\"5f0000000000000000000303\"").length - 1);
    }

    @Test
    public void searchingTheBoardListsTheMatchingMessages() throws Exception {
        rule.signIn("admin@example.com", "admin123");
        post("Fire drill on Friday");
        post("Bring a sun hat tomorrow");
        rule.signIn("staff@example.com", "staff123");
        Activity board = openBoard("");
        RecyclerView rows = board.findViewById(R.id.message_list_recycler_view);
        StandInBackend.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);

        // The board's SearchView wraps an EditText, which getSearchView exposes.
        EditText search = ((SearchView) board.findViewById(R.id.message_list_search_view)).getSearchView();
        search.setText("sun hat");
        // The query is submitted by the Done editor action, not by setting the text.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        StandInBackend.idleUntil(() -> rows.getAdapter().getItemCount() == 1);

        assertEquals(1, rows.getAdapter().getItemCount());
        assertTrue(shows(row(board, 0), "Bring a sun hat tomorrow"));
    }

    /** Picks the board's Unread filter. */
    private static void pickUnread(Activity board) {
        // The filter row opens a platform PopupMenu, which ShadowPopupMenu tracks; the menu's
        // registered listener is then called with the Unread item instead of the item being
        // clicked.
        board.findViewById(R.id.message_list_ll_filter).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_unread_message));
    }

    /** A message posted through the add screen, as the board's add button opens it. */
    private void post(String text) throws Exception {
        // Each call builds a new add screen, so the message is written by whoever is signed in.
        Activity activity = Robolectric.buildActivity(AddMessageActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddMessageActivity.class)
                .putExtra("intent_program_detail", (Serializable) null)).setup().get();
        ((EditText) activity.findViewById(R.id.add_message_edt_text)).setText(text);
        activity.findViewById(R.id.toolbar_btn_right).performClick();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Without running the upload service by hand, the message would not reach the store and
        // the screen would not finish.
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);
        StandInBackend.idleUntil(activity::isFinishing);
    }

    /** The board from the task list (""), or one message as a notification opens it. */
    private Activity openBoard(String messageId) throws Exception {
        // An empty id uses the task list's board entry; any other id goes in the detail extra, the
        // way a notification opens one message.
        return Robolectric.buildActivity(MessageListActivity.class, messageId.isEmpty() ? TaskList.tap(rule, R.string.staff_message_board)
                : new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class)
                        .putExtra("intent_program_detail", messageId)
                        .putExtra("intent_open_from_push", false)).setup().get();
    }

    /** The message view of a row once the board's answer has filled the list. */
    private static MessageView row(Activity activity, int position) throws Exception {
        RecyclerView rows = activity.findViewById(R.id.message_list_recycler_view);
        // The wait needs more rows than the position so that getChildAt(position) has a child.
        StandInBackend.idleUntil(() -> rows.getAdapter().getItemCount() > position);
        // Exact measuring at 1000 by 4000 pixels lets the rows attach. Child index matches adapter
        // position only because the list is unscrolled.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 4000);
        return rows.getChildAt(position).findViewById(R.id.item_message_board);
    }
}
