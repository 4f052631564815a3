package au.com.dortelio.ui.attendancemode;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Kiosk attendance mode: a parent's PIN on the centre's tablet lists the children they sign in. */
@RunWith(RobolectricTestRunner.class)
public class KioskJobsTest {
    @Rule
    public final StandInBackend rule = new StandInBackend();

    @Test
    public void parentPinListsOwnChildren() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        AttendanceModeActivity activity = Robolectric.buildActivity(AttendanceModeActivity.class).setup().get();
        ((EditText) activity.findViewById(ViewIds.attendance_edt_code)).setText("4444");

        activity.findViewById(ViewIds.attendance_btn_submit).performClick();

        RecyclerView list = activity.findViewById(ViewIds.attendance_rl);
        StandInBackend.idleUntil(() -> list.getAdapter() != null);
        assertEquals(1, activity.getSignState());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ava Brown", activity.getCurrentUser().getChildren().get(0).getChild());
    }
}
