package au.com.dortelio.ui.boards;

import static au.com.dortelio.ui.Screens.open;
import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import android.widget.TextView;

import app.resources.ViewIds;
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
}
