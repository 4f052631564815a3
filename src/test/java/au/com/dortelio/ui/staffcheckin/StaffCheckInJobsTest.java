/*
 * Checks that a staff member on duty can check into a room. The test writes an open timesheet for
 * the signed-in staff member and opens the check-in screen. It then picks the first room,
 * confirms, and expects exactly one stored check-in naming that room.
 */
package au.com.dortelio.ui.staffcheckin;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import au.com.dortelio.entity.UserEntity;

import backend.Store;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import support.StandInBackend;

/** Staff check-in: an educator on duty in the centre picks one of the rooms and is checked into it. */
@RunWith(RobolectricTestRunner.class)
public class StaffCheckInJobsTest {
    @Rule
    public final StandInBackend rule = new StandInBackend();

    @Test
    public void checkInToChosenRoomIsStored() throws Exception {
        UserEntity staff = rule.signIn("staff@example.com", "staff123");
        // A timesheet for today with status 1 and the staff member's id is inserted before the
        // screen is built, so it is already in the store when the screen loads.
        JsonObject onDuty = new JsonObject();
        onDuty.addProperty("staffid", staff.getId());
        onDuty.addProperty("status", 1);
        onDuty.add("dateadded", Store.date(System.currentTimeMillis()));
        rule.backend.store().insert("timesheets", onDuty);
        StaffCheckInActivity activity = Robolectric.buildActivity(StaffCheckInActivity.class).setup().get();
        RecyclerView rooms = activity.findViewById(ViewIds.staff_check_in_recycler_view);
        // The adapter appears once the rooms load. The list is then measured and laid out at 1000
        // by 2000, because a RecyclerView creates no child rows until it is laid out.
        StandInBackend.idleUntil(() -> rooms.getAdapter() != null);
        rooms.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rooms.layout(0, 0, 1000, 2000);

        // The first row's room is expected to be Nursery; the confirm dialog's positive button
        // commits the check-in.
        rooms.getChildAt(0).findViewById(ViewIds.item_room_ll).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Polls the list the store returned until a check-in shows up, then reads the collection
        // afresh to count it and read its room name.
        List<JsonObject> checkIns = rule.backend.store().list("roomcheckins");
        StandInBackend.idleUntil(() -> !checkIns.isEmpty());
        assertEquals(1, rule.stored("roomcheckins").size());
        assertEquals("Nursery", rule.stored("roomcheckins").get(0).get("roomname").getAsString());
    }
}
