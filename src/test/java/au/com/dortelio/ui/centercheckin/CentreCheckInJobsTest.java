/*
 * Checks the centre check-in screen QuaneRiaActivity against the rule's backend. A submit tap must
 * store one timesheet for the signed-in staff member with status 1 and leave the button selected.
 * A ticked agreement, a drawn signature and the responsible-person sign-in must store one
 * rpsignins record and put the staff member's name on the AttendanceModeActivity kiosk. The last
 * two tests move the stored record back one day and check that a newly opened screen or kiosk no
 * longer treats it as today's.
 */
package au.com.dortelio.ui.centercheckin;

import static au.com.dortelio.ui.Screens.open;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.ui.Signatures;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;
import au.com.dortelio.smartplayel.R;
import backend.Store;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Centre check-in: an educator checks into the centre and the backend records it. */
@RunWith(RobolectricTestRunner.class)
public class CentreCheckInJobsTest {
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void checkInIsStored() throws Exception {
        UserEntity staff = rule.signIn("staff@example.com", "staff123");
        Activity activity = open(QuaneRiaActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuaneRiaActivity.class));
        View submit = activity.findViewById(R.id.centre_check_in_btn_submit);
        // Waiting for visibility lets the screen's first load finish, so the tap reaches a shown
        // button.
        StandInBackend.idleUntil(() -> submit.getVisibility() == View.VISIBLE);

        submit.performClick();

        // Waiting for isSelected means the timesheets are read only after the screen has reacted
        // to the save.
        StandInBackend.idleUntil(() -> submit.isSelected());
        List<JsonObject> timesheets = rule.stored("timesheets");
        assertTrue(submit.isSelected());
        assertEquals(1, timesheets.size());
        assertEquals(staff.getId(), timesheets.get(0).get("staffid").getAsString());
        assertEquals(1, timesheets.get(0).get("status").getAsInt());
    }

    @Test
    public void signedResponsiblePersonSignInPutsTheEducatorOnDuty() throws Exception {
        UserEntity staff = rule.signIn("staff@example.com", "staff123");
        Activity activity = open(QuaneRiaActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuaneRiaActivity.class));

        activity.findViewById(R.id.centre_check_in_cb_agreement).performClick();
        // Once the agreement is ticked and a signature drawn, the sign-in button must be enabled.
        Signatures.sign(activity.findViewById(R.id.centre_check_in_sv));
        View signIn = activity.findViewById(R.id.centre_check_in_btn_rp_sign_in);
        assertTrue(signIn.isEnabled());
        signIn.performClick();
        // Robolectric records started services without running them, so the upload the sign-in
        // started is run through Signatures.runStartedUpload.
        Signatures.runStartedUpload();

        // The screen finishing is the signal the test waits for before it reads rpsignins.
        StandInBackend.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
        List<JsonObject> onDuty = rule.stored("rpsignins");
        assertEquals(1, onDuty.size());
        assertEquals(staff.getId(), onDuty.get(0).get("staffid").getAsString());
        // The centre's kiosk names the educator on duty.
        Activity kiosk = open(AttendanceModeActivity.class, new Intent(RuntimeEnvironment.getApplication(), AttendanceModeActivity.class));
        StandInBackend.idleUntil(() -> shows(kiosk, "Sam Staff"));
        assertTrue(shows(kiosk, "Sam Staff"));
    }

    @Test
    public void checkInOfAnEarlierDayLeavesTodayCheckedOut() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        Activity activity = open(QuaneRiaActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuaneRiaActivity.class));
        View submit = activity.findViewById(R.id.centre_check_in_btn_submit);
        StandInBackend.idleUntil(() -> submit.getVisibility() == View.VISIBLE);
        submit.performClick();
        StandInBackend.idleUntil(() -> submit.isSelected());
        // A day on: the sheet is yesterday's.
        synchronized (rule.backend.store()) {
            // 86_400_000 ms is one day (24 × 60 × 60 × 1000). dateadded is overwritten in place
            // while the test holds the store's monitor, the same lock other users of the store can
            // take.
            rule.backend.store().list("timesheets").get(0).add("dateadded", Store.date(System.currentTimeMillis() - 86_400_000L));
        }

        // A new screen instance loads from the backend again, so it sees the back-dated sheet.
        Activity nextDay = open(QuaneRiaActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuaneRiaActivity.class));
        View next = nextDay.findViewById(R.id.centre_check_in_btn_submit);
        StandInBackend.idleUntil(() -> next.getVisibility() == View.VISIBLE);

        // Unselected means yesterday's check-in does not count as today's.
        assertFalse(next.isSelected());
    }

    @Test
    public void responsiblePersonOfAnEarlierDayLeavesTheKiosk() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        Activity activity = open(QuaneRiaActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuaneRiaActivity.class));
        activity.findViewById(R.id.centre_check_in_cb_agreement).performClick();
        Signatures.sign(activity.findViewById(R.id.centre_check_in_sv));
        activity.findViewById(R.id.centre_check_in_btn_rp_sign_in).performClick();
        Signatures.runStartedUpload();
        StandInBackend.idleUntil(activity::isFinishing);
        // A day on: the sign-in is yesterday's.
        synchronized (rule.backend.store()) {
            rule.backend.store().list("rpsignins").get(0).add("dateadded", Store.date(System.currentTimeMillis() - 86_400_000L));
        }

        AttendanceModeActivity kiosk = (AttendanceModeActivity) open(AttendanceModeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttendanceModeActivity.class));
        // This test relies on idleUntil returning, not failing, when time runs out. The wait gives
        // the name every chance to appear before assertFalse checks that it never did.
        StandInBackend.idleUntil(() -> shows(kiosk, "Sam Staff"));

        assertFalse(shows(kiosk, "Sam Staff"));
    }
}
