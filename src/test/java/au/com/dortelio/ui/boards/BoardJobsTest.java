package au.com.dortelio.ui.boards;

import static au.com.dortelio.ui.Screens.open;
import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.widget.TextView;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import au.com.dortelio.ui.board.addcard.AddBoardCardActivity;
import au.com.dortelio.ui.board.boarddetails.BoardDetailsActivity;
import com.google.gson.JsonObject;
import com.woxthebox.draglistview.BoardView;
import au.com.dortelio.ui.board.addboard.AddBoardActivity;
import au.com.dortelio.ui.board.listboard.ListBoardActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Task boards: the boards the backend holds reach staff; a new board reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class BoardJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void listShowsTheCentreBoards() throws Exception {
        rule.backend.store().insert("boards", record(
                "{\"name\":\"Room refresh\",\"creator\":\"Alex Admin\",\"creatorid\":\"5f0000000000000000000301\",\"status\":\"active\"}"));
        rule.signIn("staff@example.com", "staff123");

        Activity activity = open(ListBoardActivity.class, new Intent(RuntimeEnvironment.getApplication(), ListBoardActivity.class));

        StandInBackend.idleUntil(() -> shows(activity, "Room refresh"));
        assertTrue(shows(activity, "Room refresh"));
    }

    @Test
    public void newBoardIsStored() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        Activity activity = open(AddBoardActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddBoardActivity.class));

        ((TextView) activity.findViewById(ViewIds.add_board_tv_title)).setText("Playground jobs");
        activity.findViewById(ViewIds.toolbar_btn_right).performClick();

        StandInBackend.idleUntil(activity::isFinishing);
        assertTrue(rule.backend.store().list("boards").stream()
                .anyMatch(board -> board.has("title") && board.get("title").getAsString().equals("Playground jobs")));
    }

    @Test
    public void boardDetailsShowItsListsAndCards() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        Activity activity = openBoard();

        StandInBackend.idleUntil(() -> shows(activity, "To do"));
        RecyclerView cards = ((BoardView) activity.findViewById(ViewIds.board_details_board_view)).getRecyclerView(0);
        layout(cards);
        assertTrue(shows(activity, "To do"));
        assertTrue(shows(activity, "Fix the gate latch"));
    }

    @Test
    public void cardAddedUnderAListIsStored() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        Activity board = openBoard();
        StandInBackend.idleUntil(() -> shows(board, "To do"));
        // The list's footer ("add another card") opens the card screen.
        ((BoardView) board.findViewById(ViewIds.board_details_board_view)).getFooterView(0).performClick();
        Activity activity = open(AddBoardCardActivity.class, shadowOf(board).getNextStartedActivity());

        ((TextView) activity.findViewById(au.com.dortelio.smartplayel.R.id.add_card_edt_description)).setText("Replace the sandpit cover");
        activity.findViewById(ViewIds.toolbar_btn_right).performClick();

        StandInBackend.idleUntil(activity::isFinishing);
        JsonObject card = rule.backend.store().list("boardcards").get(1);
        assertEquals("Replace the sandpit cover", card.get("description").getAsString());
        assertEquals("5f00000000000000000009b2", card.get("listid").getAsString());
        assertEquals("5f00000000000000000009b1", card.get("boardid").getAsString());
    }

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

    @Test
    public void editedCardIsStored() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        Activity board = openBoard();
        StandInBackend.idleUntil(() -> shows(board, "To do"));
        RecyclerView cards = ((BoardView) board.findViewById(ViewIds.board_details_board_view)).getRecyclerView(0);
        layout(cards);
        cards.getChildAt(0).performClick();
        Activity activity = open(AddBoardCardActivity.class, shadowOf(board).getNextStartedActivity());

        // The card opens read-only; the right button turns on editing, then sends.
        activity.findViewById(ViewIds.toolbar_btn_right).performClick();
        ((TextView) activity.findViewById(au.com.dortelio.smartplayel.R.id.add_card_edt_description)).setText("Fix the gate latch and hinge");
        activity.findViewById(ViewIds.toolbar_btn_right).performClick();

        StandInBackend.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        JsonObject card = rule.backend.store().find("boardcards", "5f00000000000000000009b3");
        assertEquals("Fix the gate latch and hinge", card.get("description").getAsString());
        assertEquals(1, rule.backend.store().list("boardcards").size());
    }

    /** A board with one list holding one card (as the app's add stores it), opened as the board list opens it. */
    private Activity openBoard() {
        rule.backend.store().insert("boards", record("{\"_id\":{\"$oid\":\"5f00000000000000000009b1\"},"
                + "\"name\":\"Room refresh\",\"creator\":\"Alex Admin\",\"creatorid\":\"5f0000000000000000000301\",\"status\":\"active\","
                + "\"lists\":[{\"_id\":{\"$oid\":\"5f00000000000000000009b2\"},\"listname\":\"To do\"}]}"));
        rule.backend.store().insert("boardcards", record("{\"_id\":{\"$oid\":\"5f00000000000000000009b3\"},"
                + "\"listid\":\"5f00000000000000000009b2\",\"boardid\":\"5f00000000000000000009b1\",\"description\":\"Fix the gate latch\","
                + "\"relevance\":\"Neutral\",\"duedate\":\"\",\"staffnames\":[]}"));
        return open(BoardDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BoardDetailsActivity.class)
                .putExtra("intent_curriculum_program_id", "5f00000000000000000009b1"));
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }
}
