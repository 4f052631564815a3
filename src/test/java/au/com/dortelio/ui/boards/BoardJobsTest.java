package au.com.dortelio.ui.boards;

import static au.com.dortelio.ui.Screens.open;
import static au.com.dortelio.ui.Screens.photos;
import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.widget.TextView;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.ui.TaskList;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.ui.board.addcard.AddBoardCardActivity;
import au.com.dortelio.ui.board.boarddetails.BoardDetailsActivity;
import com.google.gson.JsonObject;
import com.woxthebox.draglistview.BoardView;
import au.com.dortelio.ui.board.addboard.AddBoardActivity;
import au.com.dortelio.ui.board.listboard.ListBoardActivity;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Task boards: the boards the backend holds reach staff; a new board reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class BoardJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    /**
     * A board stored for the centre is shown in the board list.
     */
    @Test
    public void listShowsTheCentreBoards() throws Exception {
        rule.backend.store().insert("boards", record(
                "{\"name\":\"Room refresh\",\"creator\":\"Alex Admin\",\"creatorid\":\"5f0000000000000000000301\",\"status\":\"active\"}"));
        rule.signIn("staff@example.com", "staff123");

        Activity activity = open(ListBoardActivity.class, new Intent(RuntimeEnvironment.getApplication(), ListBoardActivity.class));

        // The board list loads from the backend, so the name is waited for before the assertion.
        StandInBackend.idleUntil(() -> shows(activity, "Room refresh"));
        assertTrue(shows(activity, "Room refresh"));
    }

    /**
     * A board titled and saved from AddBoardActivity is stored under that name, and the screen
     * finishes.
     */
    @Test
    public void newBoardIsStored() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        Activity activity = open(AddBoardActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddBoardActivity.class));

        ((TextView) activity.findViewById(ViewIds.add_board_tv_title)).setText("Playground jobs");
        // The toolbar's right button saves; the screen finishes only after the backend accepts the
        // board.
        activity.findViewById(ViewIds.toolbar_btn_right).performClick();

        StandInBackend.idleUntil(activity::isFinishing);
        // Records without a name are skipped so a seed record cannot make the match throw.
        assertTrue(rule.stored("boards").stream()
                .anyMatch(board -> board.has("name") && board.get("name").getAsString().equals("Playground jobs")));
    }

    /**
     * The seeded board's list and its card are shown on the board details screen.
     */
    @Test
    public void boardDetailsShowItsListsAndCards() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        Activity activity = openBoard();

        StandInBackend.idleUntil(() -> shows(activity, "To do"));
        // The first column's list gets a size so its card rows exist for the text search.
        RecyclerView cards = ((BoardView) activity.findViewById(ViewIds.board_details_board_view)).getRecyclerView(0);
        layout(cards);
        assertTrue(shows(activity, "To do"));
        assertTrue(shows(activity, "Fix the gate latch"));
    }

    /**
     * A card added through a list's footer is stored with that list and board.
     */
    @Test
    public void cardAddedUnderAListIsStored() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        Activity board = openBoard();
        StandInBackend.idleUntil(() -> shows(board, "To do"));
        // The list's footer ("add another card") opens the card screen.
        ((BoardView) board.findViewById(ViewIds.board_details_board_view)).getFooterView(0).performClick();
        // The footer only starts AddBoardCardActivity; the started intent, with its list and
        // board, is opened here.
        Activity activity = open(AddBoardCardActivity.class, shadowOf(board).getNextStartedActivity());

        ((TextView) activity.findViewById(au.com.dortelio.smartplayel.R.id.add_card_edt_description)).setText("Replace the sandpit cover");
        activity.findViewById(ViewIds.toolbar_btn_right).performClick();

        StandInBackend.idleUntil(activity::isFinishing);
        // Index 1 because openBoard already stored card 9b3 at index 0; the new card is the second
        // record.
        JsonObject card = rule.stored("boardcards").get(1);
        assertEquals("Replace the sandpit cover", card.get("description").getAsString());
        // 9b2 is the seeded list the footer belongs to, and 9b1 its board.
        assertEquals("5f00000000000000000009b2", card.get("listid").getAsString());
        assertEquals("5f00000000000000000009b1", card.get("boardid").getAsString());
    }

    /**
     * A list added through the toolbar's add-list dialog shows as a second column after the board
     * reloads.
     */
    @Test
    public void listAddedToABoardShowsAsANewColumn() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        Activity activity = openBoard();
        StandInBackend.idleUntil(() -> shows(activity, "To do"));
        BoardView board = activity.findViewById(ViewIds.board_details_board_view);

        activity.findViewById(ViewIds.toolbar_btn_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(au.com.dortelio.smartplayel.R.id.dialog_board_list_edt)).setText("Done");
        dialog.findViewById(au.com.dortelio.smartplayel.R.id.dialog_board_list_btn_ok).performClick();

        // The board is loaded again once the list is added.
        StandInBackend.idleUntil(() -> board.getColumnCount() == 2);
        assertEquals(2, board.getColumnCount());
        assertTrue(shows(activity, "Done"));
    }

    /**
     * Editing the seeded card stores the new description on that same record without adding
     * another.
     */
    @Test
    public void editedCardIsStored() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        Activity board = openBoard();
        StandInBackend.idleUntil(() -> shows(board, "To do"));
        RecyclerView cards = ((BoardView) board.findViewById(ViewIds.board_details_board_view)).getRecyclerView(0);
        layout(cards);
        // Tapping the first card row starts the card screen for card 9b3.
        cards.getChildAt(0).performClick();
        Activity activity = open(AddBoardCardActivity.class, shadowOf(board).getNextStartedActivity());

        // The card opens read-only; the right button turns on editing, then sends.
        activity.findViewById(ViewIds.toolbar_btn_right).performClick();
        ((TextView) activity.findViewById(au.com.dortelio.smartplayel.R.id.add_card_edt_description)).setText("Fix the gate latch and hinge");
        activity.findViewById(ViewIds.toolbar_btn_right).performClick();

        StandInBackend.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        // The record is looked up by id 9b3, so the edit must have updated this card and not
        // stored a new one.
        JsonObject card = rule.stored("boardcards", "5f00000000000000000009b3");
        assertEquals("Fix the gate latch and hinge", card.get("description").getAsString());
        // Still one card in the store: the seeded card was changed in place.
        assertEquals(1, rule.stored("boardcards").size());
    }

    /**
     * An admin adds a board with one staff member picked; the board list shows it, and a card on
     * it offers only that staff member.
     */
    @Test
    public void boardAddedWithStaffListsByNameAndOffersThemOnANewCard() throws Exception {
        rule.signIn("admin@example.com", "admin123");
        // The board list is reached the way staff reach it, through the task list's board task.
        ListBoardActivity boards = open(ListBoardActivity.class, TaskList.tap(rule, au.com.dortelio.smartplayel.R.string.trello_board));
        boards.findViewById(ViewIds.toolbar_btn_right).performClick();
        Intent adding = shadowOf(boards).getNextStartedActivity();
        Activity add = open(AddBoardActivity.class, adding);
        ((TextView) add.findViewById(ViewIds.add_board_tv_title)).setText("Playground jobs");
        RecyclerView staff = add.findViewById(ViewIds.add_board_recycler_view);
        // The staff list loads from the backend, so it is waited for and laid out before row 1 is
        // tapped.
        StandInBackend.idleUntil(() -> staff.getAdapter() != null && staff.getAdapter().getItemCount() > 0);
        layout(staff);
        // The second staff member offered: Max Maintenance.
        staff.getChildAt(1).performClick();
        add.findViewById(ViewIds.toolbar_btn_right).performClick();
        StandInBackend.idleUntil(add::isFinishing);
        // Robolectric does not deliver the add screen's result to the list by itself; it is handed
        // over here so the list reloads and shows the new board.
        shadowOf(boards).receiveResult(adding, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());

        StandInBackend.idleUntil(() -> shows(boards, "Playground jobs"));
        assertTrue(shows(boards, "Playground jobs"));
        RecyclerView rows = boards.findViewById(au.com.dortelio.smartplayel.R.id.list_board_recycler_view);
        layout(rows);
        // Row 0 is the new board, the only one stored in this test.
        rows.getChildAt(0).performClick();
        Activity board = open(BoardDetailsActivity.class, shadowOf(boards).getNextStartedActivity());
        TextView title = board.findViewById(ViewIds.toolbar_txt_title);
        StandInBackend.idleUntil(() -> "Playground jobs".contentEquals(title.getText()));
        assertEquals("Playground jobs", title.getText().toString());
        // The new board has no lists, so one is added first; its footer then opens the card
        // screen.
        addList(board, "To do");
        ((BoardView) board.findViewById(ViewIds.board_details_board_view)).getFooterView(0).performClick();
        Activity card = open(AddBoardCardActivity.class, shadowOf(board).getNextStartedActivity());

        RecyclerView offered = card.findViewById(au.com.dortelio.smartplayel.R.id.add_card_recycler_view);
        StandInBackend.idleUntil(() -> offered.getAdapter() != null);
        // Exactly one person is offered for the card: the one staff member picked for the board.
        assertEquals(1, offered.getAdapter().getItemCount());
        layout(offered);
        assertTrue(shows(card, "Max Maintenance"));
    }

    /**
     * A card saved with a photo stores the uploaded file's address in mediaurl.
     */
    @Test
    public void cardAddedWithAPhotoKeepsIt() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        Activity board = openBoard();
        StandInBackend.idleUntil(() -> shows(board, "To do"));
        ((BoardView) board.findViewById(ViewIds.board_details_board_view)).getFooterView(0).performClick();
        Activity activity = open(AddBoardCardActivity.class, shadowOf(board).getNextStartedActivity());
        ((TextView) activity.findViewById(au.com.dortelio.smartplayel.R.id.add_card_edt_description)).setText("Paint the fence");
        // The media area starts a picker; its result is delivered by hand with one small JPEG from
        // Screens.photos under the extra the card screen reads.
        activity.findViewById(au.com.dortelio.smartplayel.R.id.add_card_rl_media).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("intent_injury_media", photos(activity, "fence.jpg")));

        activity.findViewById(ViewIds.toolbar_btn_right).performClick();
        // Saving starts FileUploadService; it is run here with flags 0 and start id 1, as
        // Robolectric only records started services.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);

        StandInBackend.idleUntil(activity::isFinishing);
        JsonObject card = rule.stored("boardcards").get(1);
        assertEquals("Paint the fence", card.get("description").getAsString());
        // The address must end in .jpg, matching the fence.jpg file that was uploaded.
        assertTrue(card.toString(), card.get("mediaurl").getAsString().endsWith(".jpg"));
    }

    /**
     * A card dragged from the first list onto a second one keeps its new list after the board is
     * opened again.
     */
    @Test
    public void cardDroppedOnAnotherListStaysThere() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        Activity activity = openBoard();
        StandInBackend.idleUntil(() -> shows(activity, "To do"));
        addList(activity, "Done");
        BoardView board = activity.findViewById(ViewIds.board_details_board_view);

        // The card dragged from the first list to the second: the board moves it, then its listener hears the drag end.
        board.moveItem(0, 0, 1, 0, false);
        // The listener is in a private field of BoardView, so it is read by reflection and called
        // with the same from and to positions.
        java.lang.reflect.Field listener = BoardView.class.getDeclaredField("mBoardListener");
        listener.setAccessible(true);
        ((BoardView.BoardListener) listener.get(board)).onItemDragEnded(0, 0, 1, 0);
        JsonObject card = rule.backend.store().find("boardcards", "5f00000000000000000009b3");
        // The wait ends once the stored card's listid is no longer 9b2, the list it started in.
        StandInBackend.idleUntil(() -> !card.get("listid").getAsString().equals("5f00000000000000000009b2"));

        // A new details screen reloads the board from the store, so the counts below reflect what
        // was stored, not the moved views.
        Activity reopened = open(BoardDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BoardDetailsActivity.class)
                .putExtra("intent_curriculum_program_id", "5f00000000000000000009b1"));
        BoardView again = reopened.findViewById(ViewIds.board_details_board_view);
        StandInBackend.idleUntil(() -> again.getColumnCount() == 2);
        assertEquals(0, again.getAdapter(0).getItemCount());
        assertEquals(1, again.getAdapter(1).getItemCount());
        // One card in the store: the move changed the card's list and added no copy.
        assertEquals(1, rule.stored("boardcards").size());
    }

    /**
     * A card moved above another in the same list is first in that list when the board is opened
     * again.
     */
    @Test
    public void cardMovedUpWithinItsListKeepsItsPlace() throws Exception {
        // Card 9b4 is stored before openBoard adds 9b3, so the list starts as 9b4 then 9b3; moving
        // row 1 to row 0 puts 9b3 first.
        rule.backend.store().insert("boardcards", record("{\"_id\":{\"$oid\":\"5f00000000000000000009b4\"},"
                + "\"listid\":\"5f00000000000000000009b2\",\"boardid\":\"5f00000000000000000009b1\",\"description\":\"Oil the swings\","
                + "\"relevance\":\"Neutral\",\"duedate\":\"\",\"staffnames\":[]}"));
        rule.signIn("staff@example.com", "staff123");
        Activity activity = openBoard();
        BoardView board = activity.findViewById(ViewIds.board_details_board_view);
        StandInBackend.idleUntil(() -> board.getColumnCount() == 1 && board.getAdapter(0).getItemCount() == 2);

        // The gate latch card (second) dragged above the first: the board moves it, then its listener hears the drag end.
        board.moveItem(0, 1, 0, 0, false);
        java.lang.reflect.Field listener = BoardView.class.getDeclaredField("mBoardListener");
        listener.setAccessible(true);
        ((BoardView.BoardListener) listener.get(board)).onItemDragEnded(0, 1, 0, 0);
        java.util.List<JsonObject> cards = rule.backend.store().list("boardcards");
        // The wait relies on the stored order of cards: it ends once 9b3 is at index 0.
        StandInBackend.idleUntil(() -> cards.indexOf(rule.backend.store().find("boardcards", "5f00000000000000000009b3")) == 0);

        Activity reopened = open(BoardDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BoardDetailsActivity.class)
                .putExtra("intent_curriculum_program_id", "5f00000000000000000009b1"));
        BoardView again = reopened.findViewById(ViewIds.board_details_board_view);
        StandInBackend.idleUntil(() -> again.getColumnCount() == 1);
        // After the reload, 9b3 is first and 9b4 second, the order the drag made.
        assertEquals("5f00000000000000000009b3", ((BaseEntity) again.getAdapter(0).getItemList().get(0)).getId());
        assertEquals("5f00000000000000000009b4", ((BaseEntity) again.getAdapter(0).getItemList().get(1)).getId());
    }

    /**
     * A real long-press drag of the second card onto another list moves that card, 9b3, and not
     * the first one.
     */
    @Test
    public void secondCardDraggedToAnotherListIsTheCardMoved() throws Exception {
        rule.backend.store().insert("boardcards", record("{\"_id\":{\"$oid\":\"5f00000000000000000009b4\"},"
                + "\"listid\":\"5f00000000000000000009b2\",\"boardid\":\"5f00000000000000000009b1\",\"description\":\"Oil the swings\"}"));
        rule.signIn("staff@example.com", "staff123");
        Activity activity = openBoard();
        BoardView board = activity.findViewById(ViewIds.board_details_board_view);
        // 9b4 was stored first, so row 0 is 9b4 and row 1, the card dragged, is 9b3.
        StandInBackend.idleUntil(() -> board.getColumnCount() == 1 && board.getAdapter(0).getItemCount() == 2);
        addList(activity, "Done");

        // A long press on the second card (the gate latch), a drag onto the second list, release.
        float[] card = at(board, board.getRecyclerView(0).getChildAt(1));
        touch(board, MotionEvent.ACTION_DOWN, card[0], card[1]);
        // A second passes with the finger down so the long press starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The x of the second column's middle; the finger moves there at the card's height and
        // lifts.
        float x = at(board, (View) board.getRecyclerView(1).getParent())[0];
        touch(board, MotionEvent.ACTION_MOVE, x, card[1]);
        touch(board, MotionEvent.ACTION_UP, x, card[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Ends once any card has a listid other than 9b2, meaning the drop was stored.
        StandInBackend.idleUntil(() -> rule.backend.store().list("boardcards").stream()
                .anyMatch(moved -> !moved.get("listid").getAsString().equals("5f00000000000000000009b2")));

        Activity reopened = open(BoardDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BoardDetailsActivity.class)
                .putExtra("intent_curriculum_program_id", "5f00000000000000000009b1"));
        BoardView again = reopened.findViewById(ViewIds.board_details_board_view);
        StandInBackend.idleUntil(() -> again.getColumnCount() == 2);
        assertEquals(1, again.getAdapter(1).getItemCount());
        // The second column holds one card, and it is 9b3, the one that was pressed.
        assertEquals("5f00000000000000000009b3", ((BaseEntity) again.getAdapter(1).getItemList().get(0)).getId());
    }

    /** The middle of view, in the board's coordinates. */
    private static float[] at(BoardView board, View view) {
        // Starts at the view's own middle, then adds each ancestor's offset up to the board, less
        // that parent's scroll. For a 200 by 80 card at left 10, top 30, in an unscrolled parent
        // placed directly in the board: (100 + 10, 40 + 30) = (110, 70).
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // The walk stops at the board, so view must be inside it or the loop reaches the top and
        // fails.
        for (View at = view; at != board; at = (View) at.getParent()) {
            x += at.getLeft() - ((View) at.getParent()).getScrollX();
            y += at.getTop() - ((View) at.getParent()).getScrollY();
        }
        return new float[]{x, y};
    }

    private static void touch(BoardView board, int action, float x, float y) {
        // Down time 0 and event time now; the board gets the event directly, as from a finger.
        board.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** A list added to the open board through its add-list dialog; the board is loaded again. */
    private static void addList(Activity activity, String name) throws InterruptedException {
        BoardView board = activity.findViewById(ViewIds.board_details_board_view);
        // The column count before the add, so the wait knows when the reload has added one.
        int columns = board.getColumnCount();
        activity.findViewById(ViewIds.toolbar_btn_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(au.com.dortelio.smartplayel.R.id.dialog_board_list_edt)).setText(name);
        dialog.findViewById(au.com.dortelio.smartplayel.R.id.dialog_board_list_btn_ok).performClick();
        // Waits for exactly one more column than before, which needs the add to succeed and the
        // board to reload.
        StandInBackend.idleUntil(() -> board.getColumnCount() == columns + 1);
    }

    /** A board with one list holding one card (as the app's add stores it), opened as the board list opens it. */
    private Activity openBoard() {
        // Board 9b1 is stored with its list 9b2 inside it, and card 9b3 in the boardcards store,
        // pointing to both.
        rule.backend.store().insert("boards", record("{\"_id\":{\"$oid\":\"5f00000000000000000009b1\"},"
                + "\"name\":\"Room refresh\",\"creator\":\"Alex Admin\",\"creatorid\":\"5f0000000000000000000301\",\"status\":\"active\","
                + "\"lists\":[{\"_id\":{\"$oid\":\"5f00000000000000000009b2\"},\"listname\":\"To do\"}]}"));
        rule.backend.store().insert("boardcards", record("{\"_id\":{\"$oid\":\"5f00000000000000000009b3\"},"
                + "\"listid\":\"5f00000000000000000009b2\",\"boardid\":\"5f00000000000000000009b1\",\"description\":\"Fix the gate latch\","
                + "\"relevance\":\"Neutral\",\"duedate\":\"\",\"staffnames\":[]}"));
        // Opens the details screen by board id under the extra the board list uses, without going
        // through the list.
        return open(BoardDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BoardDetailsActivity.class)
                .putExtra("intent_curriculum_program_id", "5f00000000000000000009b1"));
    }

    /**
     * Sizes a view 1000 by 2000 and places it at the origin so its rows exist; no layout pass runs
     * otherwise.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }
}
