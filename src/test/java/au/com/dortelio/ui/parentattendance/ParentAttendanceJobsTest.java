package au.com.dortelio.ui.parentattendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import au.com.dortelio.ui.childrenattendances.ChildrenAttendancesActivity;
import au.com.dortelio.ui.handover.HandOverActivity;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/**
 * Parent attendance: a drop-off handover for the parent's first child reaches the backend; the
 * attendance days of the parent's first child are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentAttendanceJobsTest {
    @Rule
    public final StandInBackend rule = new StandInBackend();

    @Test
    public void handoverForOwnChildIsStored() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        HandOverActivity activity = Robolectric.buildActivity(HandOverActivity.class).setup().get();
        StandInBackend.idleUntil(() -> activity.userList != null);
        ((EditText) activity.findViewById(ViewIds.handover_edt_comment)).setText("Slept badly");

        activity.findViewById(ViewIds.toolbar_btn_right).performClick();

        List<JsonObject> handovers = rule.backend.store().list("handovers");
        StandInBackend.idleUntil(() -> !handovers.isEmpty());
        assertEquals(1, handovers.size());
        String stored = handovers.get(0).toString();
        assertTrue(stored, stored.contains("Slept badly"));
        assertTrue(stored, stored.contains(activity.userList.get(0).getId()));
    }

    @Test
    public void attendanceDaysOfOwnChildAreListed() throws Exception {
        JsonObject day = new JsonObject();
        day.addProperty("centreid", "5f0000000000000000000001");
        day.addProperty("childid", "5f0000000000000000000201");
        day.addProperty("child", "Ava Brown");
        day.addProperty("attendancedate", "2026-12-21");
        day.addProperty("attending", true);
        rule.backend.store().insert("attendances", day);
        rule.signIn("parent@example.com", "parent123");
        ChildrenAttendancesActivity activity =
                Robolectric.buildActivity(ChildrenAttendancesActivity.class).setup().get();
        View children = activity.findViewById(au.com.dortelio.smartplayel.R.id.children_attendances_spn_children);
        StandInBackend.idleUntil(() -> ((android.widget.Spinner) children).getAdapter() != null);
        // The child spinner reports its first selection when laid out, which loads the days.
        children.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        children.layout(0, 0, 1000, 100);
        RecyclerView list = activity.findViewById(au.com.dortelio.smartplayel.R.id.children_attendances_recycler_view);
        StandInBackend.idleUntil(() -> list.getAdapter() != null);

        assertEquals(1, list.getAdapter().getItemCount());
    }
}
