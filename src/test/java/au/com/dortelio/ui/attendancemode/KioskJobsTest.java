package au.com.dortelio.ui.attendancemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Signatures;
import au.com.dortelio.ui.qip.QIPActivity;
import au.com.dortelio.ui.stafftimesheets.StaffTimeSheetsActivity;
import au.com.dortelio.ui.TaskList;
import android.app.Activity;
import au.com.dortelio.ui.view.SignatureView;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.StandInBackend;

/**
 * Kiosk attendance mode: a parent's PIN on the centre's tablet lists the children they sign in; a
 * child the parent ticks and signs for is signed in with the uploaded signature; a child signed in
 * today is signed out the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class KioskJobsTest {
    @Rule
    public final StandInBackend rule = new StandInBackend();

    /**
     * A parent's PIN lists exactly that parent's two children, in the order the backend returns
     * them, Ava first.
     */
    @Test
    public void parentPinListsOwnChildren() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // Built with no intent, as the kiosk is opened after staff sign-in.
        AttendanceModeActivity activity = Robolectric.buildActivity(AttendanceModeActivity.class).setup().get();
        ((EditText) activity.findViewById(ViewIds.attendance_edt_code)).setText("4444");

        // The PIN lookup is answered asynchronously, so the list's adapter is only set once the
        // backend replies; the wait below covers that.
        activity.findViewById(ViewIds.attendance_btn_submit).performClick();

        RecyclerView list = activity.findViewById(ViewIds.attendance_rl);
        StandInBackend.idleUntil(() -> list.getAdapter() != null);
        // State 1 is the children list; 2 rows are the two children of this parent, and
        // getCurrentUser holds the parent the PIN matched.
        assertEquals(1, activity.getSignState());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Ava Brown", activity.getCurrentUser().getChildren().get(0).getChild());
    }

    /**
     * Ticking one child and signing stores one attendance for that child with the parent's ids and
     * the uploaded signature's address.
     */
    @Test
    public void parentSignsChildInWithSignature() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        AttendanceModeActivity activity = Robolectric.buildActivity(AttendanceModeActivity.class).setup().get();
        ((EditText) activity.findViewById(ViewIds.attendance_edt_code)).setText("4444");
        activity.findViewById(ViewIds.attendance_btn_submit).performClick();
        RecyclerView list = activity.findViewById(ViewIds.attendance_rl);
        StandInBackend.idleUntil(() -> list.getAdapter() != null);
        // The list gets a size by hand so row 0 has a view holder; without it
        // findViewHolderForAdapterPosition returns null and the click below fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        // The parent ticks the first child (Ava) and signs.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.item_attendance_ll).performClick();
        // The sign-in button is waited for because it only becomes enabled after a child is
        // ticked.
        StandInBackend.idleUntil(() -> activity.findViewById(ViewIds.signature_btn_sign_in).isEnabled());
        Signatures.sign((SignatureView) activity.findViewById(ViewIds.attendance_signature_view));

        activity.findViewById(ViewIds.signature_btn_sign_in).performClick();
        // The screen only starts the upload service; it runs here, and the attendance is written
        // after it, which is why the store is polled next.
        Signatures.runStartedUpload();

        // The wait polls the list returned here until the stored attendance appears, then the test
        // reads the record through rule.stored.
        List<JsonObject> attendances = rule.backend.store().list("attendances");
        StandInBackend.idleUntil(() -> !attendances.isEmpty());
        JsonObject day = rule.stored("attendances").get(0);
        // These are the child and parent ids the seed pairs with Ava Brown and Pat Brown, as the
        // record in the next test shows.
        assertEquals("5f0000000000000000000201", day.get("childid").getAsString());
        assertEquals("5f0000000000000000000304", day.get("signinparentid").getAsString());
        assertTrue(day.toString(), day.get("signaturein").getAsString().startsWith("https://"));
    }

    /**
     * A child already signed in today, by this parent, is signed out: the same day's record gets
     * the sign-out parent and signature.
     */
    @Test
    public void parentSignsSignedInChildOut() throws Exception {
        // Status 1 marks the day as signed in; the test waits for it to become 2 after the
        // sign-out.
        JsonObject day = au.com.dortelio.ui.Screens.record("{\"childid\": \"5f0000000000000000000201\", \"child\": \"Ava Brown\", "
                + "\"signinparentid\": \"5f0000000000000000000304\", \"signinparent\": \"Pat Brown\", \"status\": 1}");
        // The sign-in time is now, so the record counts as today's and the kiosk offers a sign-out
        // instead of a sign-in.
        day.add("signin", backend.Store.date(System.currentTimeMillis()));
        rule.backend.store().insert("attendances", day);
        // Signing in after the insert means the app's first load already sees this day.
        rule.signIn("staff@example.com", "staff123");
        // The centre skips the check of earlier days' attendances.
        app.childcare.api.PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_DISABLE_ATTENDANCE_VERIFY", true);
        // The preference is set before the activity is built so it is in place when the screen
        // reads it.
        AttendanceModeActivity activity = Robolectric.buildActivity(AttendanceModeActivity.class).setup().get();
        ((EditText) activity.findViewById(ViewIds.attendance_edt_code)).setText("4444");
        activity.findViewById(ViewIds.attendance_btn_submit).performClick();
        RecyclerView list = activity.findViewById(ViewIds.attendance_rl);
        StandInBackend.idleUntil(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.item_attendance_ll).performClick();
        // For a child already signed in, the test waits for the button to become selected rather
        // than enabled.
        StandInBackend.idleUntil(() -> activity.findViewById(ViewIds.signature_btn_sign_in).isSelected());
        Signatures.sign((SignatureView) activity.findViewById(ViewIds.attendance_signature_view));

        activity.findViewById(ViewIds.signature_btn_sign_in).performClick();
        Signatures.runStartedUpload();

        // Status 2 is the signed-out state; the sign-out parent and signature are checked on the
        // stored record after it.
        StandInBackend.idleUntil(() -> day.get("status").getAsInt() == 2);
        JsonObject stored = rule.stored("attendances").get(0);
        assertEquals("5f0000000000000000000304", stored.get("signoutparentid").getAsString());
        assertTrue(stored.toString(), stored.get("signatureout").getAsString().startsWith("https://"));
    }

    /**
     * The kiosk home menu's QIP entry starts QIPActivity.
     */
    @Test
    public void homeMenuEntryOpensItsScreen() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        AttendanceModeActivity activity = Robolectric.buildActivity(AttendanceModeActivity.class).setup().get();
        RecyclerView menu = activity.findViewById(ViewIds.attendance_mode_recycler_home);
        // The menu is 3000 tall so every entry is laid out as a child; a RecyclerView only makes
        // rows for the area it fills.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1000, 3000);
        View qip = null;
        // Each child is compared by its label text; the last match wins, and qip stays null if no
        // label matches.
        for (int i = 0; i < menu.getChildCount(); i++) {
            android.widget.TextView label = menu.getChildAt(i).findViewById(ViewIds.item_listing_lb);
            // contentEquals is used because getText returns a CharSequence, not a String.
            if (activity.getString(R.string.centre_qip).contentEquals(label.getText())) {
                qip = menu.getChildAt(i);
            }
        }

        qip.findViewById(ViewIds.item_listing_ll).performClick();

        // Only the started intent is checked; the QIP screen itself is not opened.
        assertEquals(QIPActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Two children ticked together and signed once are both signed in with this parent's id.
     */
    @Test
    public void parentSignsTwoChildrenInTogether() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        AttendanceModeActivity activity = Robolectric.buildActivity(AttendanceModeActivity.class).setup().get();

        // Rows 0 and 1 are both children of the parent with PIN 4444.
        signTicked(activity, 0, 1);

        // State 0 means the kiosk returned to its start, and the latest toast confirms the
        // sign-in.
        StandInBackend.idleUntil(() -> activity.getSignState() == 0);
        assertEquals(activity.getString(R.string.attendance_singed_in), ShadowToast.getTextOfLatestToast());
        // The PIN is entered again only to reload getCurrentUser with the children's new sign-in
        // data; the returned list is not used.
        enterPin(activity);
        for (ReportEntity child : activity.getCurrentUser().getChildren()) {
            assertEquals("5f0000000000000000000304", child.getSignInParentId());
        }
    }

    /**
     * A child signed in and then out at the kiosk ends with status 2, and the centre's weekly
     * attendance report shows the child.
     */
    @Test
    public void parentSignsKioskSignedInChildOutAndTheWeekReportListsIt() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        AttendanceModeActivity activity = Robolectric.buildActivity(AttendanceModeActivity.class).setup().get();
        // The first pass signs Ava in; the second, on the same row, signs her out because she is
        // now signed in today.
        signTicked(activity, 0);
        StandInBackend.idleUntil(() -> activity.getSignState() == 0);

        signTicked(activity, 0);

        StandInBackend.idleUntil(() -> activity.getSignState() == 0);
        assertEquals(activity.getString(R.string.attendance_singed_out), ShadowToast.getTextOfLatestToast());
        // Only one attendance exists, so the sign-out updated the sign-in record rather than
        // adding one.
        JsonObject day = rule.stored("attendances").get(0);
        assertEquals(2, day.get("status").getAsInt());
        // The centre's weekly attendance report (the task list's attendance details) lists the day.
        au.com.dortelio.ui.attendancedetail.AttendanceDetailActivity report = au.com.dortelio.ui.Screens.open(
                au.com.dortelio.ui.attendancedetail.AttendanceDetailActivity.class,
                au.com.dortelio.ui.TaskList.tap(rule, R.string.title_attendance, ViewIds.item_listing_imv_2));
        // The report's detail icon (item_listing_imv_2, not the row) on the attendance task starts
        // AttendanceDetailActivity.
        au.com.dortelio.ui.view.dailyinfoviews.DailyInfoView view = report.findViewById(ViewIds.attendance_report_view);
        StandInBackend.idleUntil(() -> view.roomSpinner.getAdapter() != null);
        // The room spinner gets a size and place by hand since no layout pass runs; the wait after
        // it is for the rows the report adds.
        view.roomSpinner.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.roomSpinner.layout(0, 0, 1000, 100);
        StandInBackend.idleUntil(() -> view.detailsLayout.getChildCount() > 0);
        assertTrue(au.com.dortelio.ui.Screens.shows(report, "Ava Brown"));
    }

    /**
     * A staff PIN through the centre check-in entry stores a time sheet with status 1, toasts the
     * educator's name, and the admin's time sheets then list that educator.
     */
    @Test
    public void staffPinChecksIntoTheCentreFromTheKioskMenu() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        AttendanceModeActivity activity = Robolectric.buildActivity(AttendanceModeActivity.class).setup().get();
        tapMenu(activity, R.string.centre_in_out);
        // The check-in entry opens a PIN dialog; the latest dialog is that one.
        android.app.Dialog pin = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) pin.findViewById(R.id.dialog_attendance_pin_edt)).setText("2222");

        pin.findViewById(ViewIds.dialog_attendance_btn_ok).performClick();

        // Any toast ends the wait; its text is checked after the store, so a failed check-in fails
        // on the status or the text.
        StandInBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(1, rule.stored("timesheets").get(0).get("status").getAsInt());
        assertEquals("Sam Staff checked in", ShadowToast.getTextOfLatestToast());

        // The admin's time sheets list the sheet the check-in made, by the educator's name.
        rule.signIn("admin@example.com", "admin123");
        Activity sheets = Robolectric.buildActivity(StaffTimeSheetsActivity.class, TaskList.tap(rule, R.string.staff_time_sheets)).setup().get();
        View root = sheets.getWindow().getDecorView();
        // The screen is measured again on every poll because its content grows once the sheets
        // load, and rows only exist for laid-out space.
        StandInBackend.idleUntil(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1000, 2000);
            return au.com.dortelio.ui.Screens.shows(sheets, "Sam Staff");
        });
        assertTrue(au.com.dortelio.ui.Screens.shows(sheets, "Sam Staff"));
    }

    /**
     * A room check-in after the centre check-in stores the room and leaves the staff member's time
     * sheet at status 1, still checked into the centre.
     */
    @Test
    public void staffPinChecksIntoARoomFromTheKioskAndStaysInTheCentre() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        AttendanceModeActivity activity = Robolectric.buildActivity(AttendanceModeActivity.class).setup().get();
        tapMenu(activity, R.string.centre_in_out);
        pinEntered(org.robolectric.shadows.ShadowDialog.getLatestDialog(), "2222");
        // The room check-in is only tapped once the centre check-in has finished, as the toast
        // shows.
        StandInBackend.idleUntil(() -> "Sam Staff checked in".equals(ShadowToast.getTextOfLatestToast()));

        // The kiosk's Room check-in: the rooms, Kindy chosen, the PIN.
        tapMenu(activity, R.string.room_check_in);
        // The room dialog's list may appear after the rooms load, so the test waits for it before
        // reading the dialog.
        StandInBackend.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_attendance_recycler_view) != null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView rooms = dialog.findViewById(R.id.dialog_attendance_recycler_view);
        rooms.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rooms.layout(0, 0, 1000, 1000);
        // Child 1 is the second room shown; the room id asserted below is the one this row stands
        // for.
        rooms.getChildAt(1).findViewById(R.id.item_room_ll).performClick();
        pinEntered(dialog, "2222");

        List<JsonObject> inRooms = rule.backend.store().list("roomcheckins");
        StandInBackend.idleUntil(() -> !inRooms.isEmpty());
        assertEquals("5f0000000000000000000102", rule.stored("roomcheckins").get(0).get("roomid").getAsString());
        // The first time sheet still has status 1, so the room check-in did not check the educator
        // out of the centre.
        assertEquals(1, rule.stored("timesheets").get(0).get("status").getAsInt());
    }

    /** The PIN typed into the kiosk's PIN dialog, and its OK. */
    private static void pinEntered(android.app.Dialog dialog, String pin) {
        ((EditText) dialog.findViewById(R.id.dialog_attendance_pin_edt)).setText(pin);
        dialog.findViewById(ViewIds.dialog_attendance_btn_ok).performClick();
    }

    /**
     * A visitor signed in and then out at the kiosk is not offered for sign-out a second time.
     */
    @Test
    public void visitorSignedOutIsNoLongerListedForSigningOut() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        AttendanceModeActivity activity = Robolectric.buildActivity(AttendanceModeActivity.class).setup().get();
        tapMenu(activity, R.string.attendance_visitor_sign_in);
        // State 2 with the scroll view shown is the visitor form; both are waited for since the
        // form is filled right after.
        StandInBackend.idleUntil(() -> activity.getSignState() == 2
                && activity.findViewById(ViewIds.attendance_scroll_view).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(ViewIds.signature_edt_name)).setText("Vic Visitor");
        ((EditText) activity.findViewById(ViewIds.signature_edt_comment)).setText("Plumbing");
        Signatures.sign((SignatureView) activity.findViewById(ViewIds.attendance_signature_view));
        activity.findViewById(ViewIds.signature_btn_sign_in).performClick();
        Signatures.runStartedUpload();
        StandInBackend.idleUntil(() -> activity.getSignState() == 0);

        tapMenu(activity, R.string.attendance_visitor_sign_out);
        // State 3 is the list of visitors to sign out; row 0 is the visitor just signed in.
        StandInBackend.idleUntil(() -> activity.getSignState() == 3);
        RecyclerView list = activity.findViewById(ViewIds.attendance_rl);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.item_attendance_ll).performClick();
        Signatures.sign((SignatureView) activity.findViewById(ViewIds.attendance_signature_view));
        activity.findViewById(ViewIds.signature_btn_sign_in).performClick();
        Signatures.runStartedUpload();
        StandInBackend.idleUntil(() -> activity.getSignState() == 0);
        // Only the presence of the signatureout key in the stored visitors is checked, not its
        // value.
        assertTrue(rule.stored("visitors").toString().contains("signatureout"));

        // Signed out, the visitor is not offered for signing out again: no list opens.
        tapMenu(activity, R.string.attendance_visitor_sign_out);
        // The wait gives the sign-out list a chance to open; the assertion then requires that the
        // kiosk is in state 0 and shows no list.
        StandInBackend.idleUntil(() -> activity.getSignState() == 3);
        assertEquals(0, activity.getSignState());
    }

    /** Taps the kiosk home menu's entry of that label. */
    private static void tapMenu(AttendanceModeActivity activity, int label) {
        // Clicks the row's item_listing_ll, the part that carries the click listener, not the row
        // view itself.
        menuEntry(activity, label).findViewById(ViewIds.item_listing_ll).performClick();
    }

    /** The kiosk home menu's entry of that label. */
    private static View menuEntry(AttendanceModeActivity activity, int label) {
        // Laid out 3000 tall so all entries exist as children before they are searched.
        RecyclerView menu = activity.findViewById(ViewIds.attendance_mode_recycler_home);
        menu.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1000, 3000);
        for (int i = 0; i < menu.getChildCount(); i++) {
            android.widget.TextView text = menu.getChildAt(i).findViewById(ViewIds.item_listing_lb);
            // Labels are matched by full text against the string resource, so a renamed resource
            // or changed text makes the lookup fail.
            if (activity.getString(label).contentEquals(text.getText())) {
                return menu.getChildAt(i);
            }
        }
        // A missing entry fails with the label as the message instead of a NullPointerException
        // later.
        throw new AssertionError(activity.getString(label));
    }

    /** The parent's PIN on the kiosk, and the list of their children. */
    private static RecyclerView enterPin(AttendanceModeActivity activity) throws InterruptedException {
        ((EditText) activity.findViewById(ViewIds.attendance_edt_code)).setText("4444");
        // PIN 4444 is the parent whose children are Ava and a second child; the wait covers both
        // state 1 and the adapter, which are set when the backend answers.
        activity.findViewById(ViewIds.attendance_btn_submit).performClick();
        RecyclerView list = activity.findViewById(ViewIds.attendance_rl);
        StandInBackend.idleUntil(() -> activity.getSignState() == 1 && list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        // 1000 by 1000 is enough for both children's rows to get view holders.
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    /** The parent's PIN, the children at these rows ticked, a signature, and the sign-in (or sign-out) button. */
    private static void signTicked(AttendanceModeActivity activity, int... rows) throws Exception {
        // Each call enters the PIN again, so a helper call can follow an earlier signing without
        // resetting the screen.
        RecyclerView list = enterPin(activity);
        for (int row : rows) {
            list.findViewHolderForAdapterPosition(row).itemView.findViewById(ViewIds.item_attendance_ll).performClick();
            // Waits after every tick for the sign-in button to be enabled before the next tick or
            // the signature.
            StandInBackend.idleUntil(() -> activity.findViewById(ViewIds.signature_btn_sign_in).isEnabled());
        }
        Signatures.sign((SignatureView) activity.findViewById(ViewIds.attendance_signature_view));
        activity.findViewById(ViewIds.signature_btn_sign_in).performClick();
        // Runs the upload the button started; callers then wait for state 0 or for the store.
        Signatures.runStartedUpload();
    }
}
