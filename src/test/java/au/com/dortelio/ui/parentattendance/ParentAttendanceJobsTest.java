/*
 * Drives the parent attendance screens in Robolectric against the StandInBackend rule. Each test
 * seeds the backend store, signs in with rule.signIn (a later call switches the user), builds an
 * activity, and waits with StandInBackend.idleUntil for data to arrive. It lays views out so
 * spinners report a selection and RecyclerViews create rows, then clicks, signs, and runs the
 * started signature upload. Results are read back through rule.stored and the latest toast. The
 * private helpers set up today's day for the first child and do the tick, sign and send steps of
 * the sign-in screen, in that order.
 */
package au.com.dortelio.ui.parentattendance;

import static au.com.dortelio.ui.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import au.com.dortelio.ui.Screens;
import au.com.dortelio.ui.Signatures;
import au.com.dortelio.ui.childrenattendances.ChildrenAttendancesActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.handover.HandOverActivity;
import au.com.dortelio.ui.parentsignchildrenin.MibeNoChildrenInActivity;
import au.com.dortelio.ui.quasadex.QuasaDexActivity;
import au.com.dortelio.ui.view.SignatureView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.StandInBackend;

/**
 * Parent attendance: a drop-off handover for the parent's first child reaches the backend; the
 * attendance days of the parent's first child are listed; a signed non-attendance of a child for
 * today is stored; a parent signs a child in for today with a signature.
 */
@RunWith(RobolectricTestRunner.class)
public class ParentAttendanceJobsTest {
    @Rule
    public final StandInBackend rule = new StandInBackend();

    @Test
    public void handoverForOwnChildIsStored() throws Exception {
        // Handover tests need a parent session before the activity is built, because setup()
        // starts the load of the parent's children.
        rule.signIn("parent@example.com", "parent123");
        HandOverActivity activity = Robolectric.buildActivity(HandOverActivity.class).setup().get();
        // userList is the loaded children; the stored handover is later checked for the first
        // child's id, so the form must not be sent before this list exists.
        StandInBackend.idleUntil(() -> activity.userList != null);
        ((EditText) activity.findViewById(ViewIds.handover_edt_comment)).setText("Slept badly");

        // The toolbar's right button sends the handover.
        activity.findViewById(ViewIds.toolbar_btn_right).performClick();

        // The wait polls this list from the store until a handover shows up in it. The checks
        // below read the store afresh through rule.stored.
        List<JsonObject> handovers = rule.backend.store().list("handovers");
        StandInBackend.idleUntil(() -> !handovers.isEmpty());
        // Exactly one record is required, so sending the handover twice would fail here.
        assertEquals(1, rule.stored("handovers").size());
        String stored = rule.stored("handovers").get(0).toString();
        assertTrue(stored, stored.contains("Slept badly"));
        // The record must name the first child of userList, the one the form defaults to.
        assertTrue(stored, stored.contains(activity.userList.get(0).getId()));
    }

    @Test
    public void attendanceDayOfOwnChildIsListedAndMarkedAbsent() throws Exception {
        // One attending day of one child is seeded before the parent signs in, so the screen's
        // first load already sees it.
        JsonObject day = new JsonObject();
        day.addProperty("centreid", "5f0000000000000000000001");
        day.addProperty("childid", "5f0000000000000000000201");
        day.addProperty("child", "Ava Brown");
        day.addProperty("roomid", "5f0000000000000000000101");
        day.addProperty("attendancedate", "2026-12-21");
        day.addProperty("attending", true);
        // insert puts the record into the store directly, without going through the app's own
        // requests.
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
        // The one seeded day gives one row. A second row would mean the day was listed twice or
        // another record leaked in.
        assertEquals(1, rows(activity, au.com.dortelio.smartplayel.R.id.children_attendances_recycler_view));

        // The day's "not attending" button, then the reason and signature in its dialog.
        RecyclerView list = activity.findViewById(au.com.dortelio.smartplayel.R.id.children_attendances_recycler_view);
        // The list is laid out again at its own size so that view holder 0 exists.
        // findViewHolderForAdapterPosition gives null for rows that have not been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // On this row, the button with the item_notification_btn_delete id is the "not attending"
        // button that opens the dialog.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.item_notification_btn_delete).performClick();
        // ShadowDialog keeps the last dialog shown, which here is the non-attendance dialog the
        // click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(au.com.dortelio.smartplayel.R.id.dialog_non_attendance_edt_comment)).setText("Dentist");
        // The dialog needs both a reason and a drawn signature before OK stores anything.
        Signatures.sign(dialog.findViewById(au.com.dortelio.smartplayel.R.id.dialog_non_attendance_signature_view));
        dialog.findViewById(au.com.dortelio.smartplayel.R.id.dialog_non_attendance_btn_ok).performClick();
        // OK starts the signature upload. Running it here is what lets the save and the success
        // toast follow, so the wait below depends on this call.
        Signatures.runStartedUpload();
        StandInBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(au.com.dortelio.smartplayel.R.string.msg_not_attendance_success),
                ShadowToast.getTextOfLatestToast());
        // The same attendance record (index 0) must now hold attending false and the comment. The
        // absence updates the day rather than adding a new record.
        day = rule.stored("attendances").get(0);
        assertTrue(day.toString(), !day.get("attending").getAsBoolean() && "Dentist".equals(day.get("comments").getAsString()));
    }

    @Test
    public void upcomingDaysListNoPastDayAndAbsentDaysOnlyTheDaysOff() throws Exception {
        // There are three days for the same child: an earlier attending day, a far-future
        // attending day, and a day marked not attending.
        rule.backend.store().insert("attendances", Screens.record("{\"childid\": \"5f0000000000000000000201\", "
                + "\"attendancedate\": \"2026-12-09\", \"attending\": true}"));
        rule.backend.store().insert("attendances", Screens.record("{\"childid\": \"5f0000000000000000000201\", "
                + "\"attendancedate\": \"2099-12-21\", \"attending\": true}"));
        rule.backend.store().insert("attendances", Screens.record("{\"childid\": \"5f0000000000000000000201\", "
                + "\"attendancedate\": \"2026-12-10\", \"attending\": false}"));
        rule.signIn("parent@example.com", "parent123");
        ChildrenAttendancesActivity activity = Robolectric.buildActivity(ChildrenAttendancesActivity.class).setup().get();
        View children = activity.findViewById(R.id.children_attendances_spn_children);
        StandInBackend.idleUntil(() -> ((Spinner) children).getAdapter() != null);
        layOut(children);
        RecyclerView list = activity.findViewById(R.id.children_attendances_recycler_view);
        StandInBackend.idleUntil(() -> list.getAdapter() != null);
        // The screen opens on upcoming days, and one row is expected there. The earlier days and
        // the day off must not be listed as upcoming.
        assertEquals(1, rows(activity, R.id.children_attendances_recycler_view));

        Spinner filter = activity.findViewById(R.id.children_attendances_spn_filter);
        // Filter position 2 is the one whose adapter reports the absent_attendance label, as the
        // wait below checks. Laying the spinner out makes it report the new selection.
        filter.setSelection(2);
        layOut(filter);
        // The wait reads attendanceType from UpcomingDaysAdapter, so it ends only once the list
        // has been rebuilt for the absent filter.
        StandInBackend.idleUntil(() -> activity.getString(R.string.absent_attendance)
                .equals(((app.upcoming.UpcomingDaysAdapter) list.getAdapter()).attendanceType));
        // Only the day seeded with attending false counts as absent.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void pastDaySignedByTheParentKeepsTheSignatureOnThatDay() throws Exception {
        // The day is not attending and belongs to the parent's child; no signature is stored yet.
        JsonObject day = Screens.record("{\"childid\": \"5f0000000000000000000201\", \"child\": \"Ava Brown\", "
                + "\"roomid\": \"5f0000000000000000000101\", \"attendancedate\": \"2026-12-09\", \"attending\": false}");
        // dateadded is set 7 × 86,400,000 = 604,800,000 ms (one week) before now, so the record
        // reads as made in the past.
        day.add("dateadded", backend.Store.date(System.currentTimeMillis() - 7L * 86_400_000L));
        rule.backend.store().insert("attendances", day);
        rule.signIn("parent@example.com", "parent123");
        ChildrenAttendancesActivity activity = Robolectric.buildActivity(ChildrenAttendancesActivity.class).setup().get();
        View children = activity.findViewById(R.id.children_attendances_spn_children);
        StandInBackend.idleUntil(() -> ((Spinner) children).getAdapter() != null);
        layOut(children);
        // The previous days (the screen opens on the upcoming ones).
        StandInBackend.idleUntil(() -> ((RecyclerView) activity.findViewById(R.id.children_attendances_recycler_view)).getAdapter() != null);
        Spinner filter = activity.findViewById(R.id.children_attendances_spn_filter);
        // Position 0 is the previous-days filter, as the wait on attendanceType below confirms.
        filter.setSelection(0);
        layOut(filter);
        RecyclerView list = activity.findViewById(R.id.children_attendances_recycler_view);
        // Both checks must hold: one row, and the adapter switched to the previous label. A row
        // count alone could still belong to the upcoming list.
        StandInBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && activity.getString(R.string.previous_attendance).equals(((app.upcoming.UpcomingDaysAdapter) list.getAdapter()).attendanceType));

        // The day's row picked, the absence confirmed and signed on the pad it then holds.
        layOut(list);
        // A tap on the row's front opens the signature pad inside that row.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.item_upcoming_view_front).performClick();
        // The click changes the row's content, so the list is laid out again before the pad is
        // looked up.
        layOut(list);
        View pad = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_upcoming_days_ll_signature);
        ((android.widget.CheckBox) pad.findViewById(R.id.item_upcoming_days_cb_agreement)).setChecked(true);
        Signatures.sign((SignatureView) pad.findViewById(R.id.item_upcoming_days_sv));
        pad.findViewById(ViewIds.item_upcoming_days_btn_submit).performClick();
        Signatures.runStartedUpload();
        StandInBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.your_signature_recorded), ShadowToast.getTextOfLatestToast());
        // Still one record: the signature is added to the existing day, not stored as a new
        // attendance.
        assertEquals(1, rule.stored("attendances").size());
        day = rule.stored("attendances").get(0);
        // signaturein holds the uploaded image's https URL, set once the upload run above
        // completed.
        assertTrue(day.toString(), day.has("signaturein") && day.get("signaturein").getAsString().startsWith("https://"));
    }

    @Test
    public void staffNoteForTheParentsShowsWhenTheParentSignsTheChildIn() throws Exception {
        // The educator writes a note for the parents from the child's profile menu.
        rule.signIn("staff@example.com", "staff123");
        // The profile screen is opened by intent for one child, with the id passed in the
        // intent_child_details extra.
        au.com.dortelio.ui.childdetail.ChildDetailActivity profile = Robolectric.buildActivity(
                au.com.dortelio.ui.childdetail.ChildDetailActivity.class,
                new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                        au.com.dortelio.ui.childdetail.ChildDetailActivity.class)
                        .putExtra("intent_child_details", "5f0000000000000000000201")).setup().get();
        // Idling the main looper for 600 ms lets the profile's delayed startup work run before
        // layout.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        layOut(profile.getWindow().getDecorView());
        android.widget.TextView title = profile.findViewById(ViewIds.toolbar_txt_title);
        // The toolbar title showing the child's name means the child has loaded, so the menu that
        // follows belongs to that child.
        StandInBackend.idleUntil(() -> "Ava Brown".contentEquals(title.getText()));
        profile.findViewById(ViewIds.child_detail_imv_more).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the note item, as a tap on that item would.
        org.robolectric.Shadows.shadowOf(menu).getOnMenuItemClickListener()
                .onMenuItemClick(menu.getMenu().findItem(R.id.child_detail_more_note));
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.dialog_child_note_edt)).setText("Ava had a big lunch");
        note.findViewById(R.id.dialog_child_note_btn_ok).performClick();
        StandInBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // The msg_note_added toast confirms the note was saved before the user is switched.
        assertEquals(profile.getString(R.string.msg_note_added), ShadowToast.getTextOfLatestToast());

        // The parent signing the child in today is shown the note, under the child's name.
        todayOfOwnChild();
        MibeNoChildrenInActivity activity = Robolectric.buildActivity(MibeNoChildrenInActivity.class).setup().get();
        // The sign-in screen opens a notes dialog by itself; the wait ends when the latest dialog
        // holds the notes list.
        StandInBackend.idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_notes_recycler_view) != null);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_notes_recycler_view);
        // The notes list must be laid out to have rows for shows() to search.
        layOut(list);
        assertTrue(Screens.shows(list, "Ava Brown"));
        assertTrue(Screens.shows(list, "Ava had a big lunch"));
    }

    @Test
    public void signedNonAttendanceIsStored() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        QuasaDexActivity activity = Robolectric.buildActivity(QuasaDexActivity.class).setup().get();
        // This spinner belongs to the non-attendance screen, which the test opens as
        // QuasaDexActivity.
        Spinner children = activity.findViewById(ViewIds.not_attendance_spn_child);
        StandInBackend.idleUntil(() -> children.getAdapter() != null);
        // Laid out, the child spinner reports its first child (Ava), whose one room is then picked.
        layOut(children);
        Signatures.sign((SignatureView) activity.findViewById(ViewIds.not_attendance_signature_view));

        // The toolbar's right button sends the absence and starts the signature upload that the
        // next line runs.
        activity.findViewById(ViewIds.toolbar_btn_right).performClick();
        Signatures.runStartedUpload();

        // The wait polls this list from the store; the fields are then read from rule.stored.
        List<JsonObject> stored = rule.backend.store().list("nonattendances");
        StandInBackend.idleUntil(() -> !stored.isEmpty());
        JsonObject absence = rule.stored("nonattendances").get(0);
        assertEquals("5f0000000000000000000201", absence.get("childid").getAsString());
        assertEquals("5f0000000000000000000101", absence.get("roomid").getAsString());
        // The absence is dated today, formatted yyyy-MM-dd with Locale.US to match the stored
        // form. A run that crosses midnight could see two different days.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()),
                absence.get("attendancedate").getAsString());
        // The signature field holds the https URL the upload gave back.
        assertTrue(absence.toString(), absence.get("signature").getAsString().startsWith("https://"));
    }

    @Test
    public void parentSignsOwnChildInWithSignature() throws Exception {
        JsonObject day = todayOfOwnChild();
        MibeNoChildrenInActivity activity = Robolectric.buildActivity(MibeNoChildrenInActivity.class).setup().get();
        signFirstChildIn(activity);

        // The wait polls the inserted day object until it gains signinparentid, which the parent's
        // sign-in sets.
        StandInBackend.idleUntil(() -> day.has("signinparentid"));
        JsonObject stored = rule.stored("attendances").get(0);
        assertEquals("5f0000000000000000000304", stored.get("signinparentid").getAsString());
        assertTrue(stored.toString(), stored.get("signaturein").getAsString().startsWith("https://"));
    }

    @Test
    public void parentSignInFromHomeMenuIsConfirmed() throws Exception {
        todayOfOwnChild();
        // Opening through the home menu's intent follows the same path as a tap on the
        // sign-children entry.
        MibeNoChildrenInActivity activity = Screens.open(MibeNoChildrenInActivity.class, Screens.fromHomeMenu(ViewIds.home_menu_sign_children));
        signFirstChildIn(activity);

        // attendance_singed_in is the resource name as it stands. The wait ends only on this exact
        // toast, not on any other toast.
        StandInBackend.idleUntil(() -> activity.getString(R.string.attendance_singed_in).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.attendance_singed_in), ShadowToast.getTextOfLatestToast());
        // After the confirmation the progress dialog must be dismissed, otherwise it would block
        // the screen.
        assertFalse(activity.getProgressDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void signInButtonShowsInsideAPhoneWindowAndATapOnItSignsTheChildIn() throws Exception {
        // Qualifiers of 411 by 891 dp at xxhdpi (3 pixels per dp) give display metrics of about
        // 1233 by 2673 pixels, which the window is laid out to below.
        JsonObject day = todayOfOwnChild();
        MibeNoChildrenInActivity activity = Screens.open(MibeNoChildrenInActivity.class, Screens.fromHomeMenu(ViewIds.home_menu_sign_children));
        tickAndSignFirstChild(activity);
        View window = activity.getWindow().getDecorView();
        int width = window.getResources().getDisplayMetrics().widthPixels;
        int height = window.getResources().getDisplayMetrics().heightPixels;
        // The whole decor view is measured and laid out at the screen size, so button positions
        // match what a phone would show.
        window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, width, height);

        View signIn = activity.findViewById(ViewIds.parent_signature_btn_sign_in);
        int[] at = new int[2];
        signIn.getLocationInWindow(at);
        // The button must have a real size after layout; the message shows its width by height
        // when it fails.
        assertTrue(signIn.getWidth() + "x" + signIn.getHeight(), signIn.getWidth() > 0 && signIn.getHeight() > 0);
        // The button's bottom-right corner must lie inside the screen, meaning it is reachable
        // without scrolling.
        assertTrue(at[0] + "," + at[1], at[1] + signIn.getHeight() <= height && at[0] + signIn.getWidth() <= width);
        // The tap point is the button's centre in window coordinates.
        float x = at[0] + signIn.getWidth() / 2f, y = at[1] + signIn.getHeight() / 2f;
        // The touch goes through the decor view, unlike performClick, so it reaches the button
        // only if nothing covers that point.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        // A click from a touch is posted to the main looper on ACTION_UP, so the looper is idled
        // to run it before the upload.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Signatures.runStartedUpload();

        StandInBackend.idleUntil(() -> day.has("signinparentid"));
        assertEquals("5f0000000000000000000304", rule.stored("attendances").get(0).get("signinparentid").getAsString());
    }

    /** Today's attendance day of the parent's own child, in the backend; the parent signed in. */
    private JsonObject todayOfOwnChild() throws Exception {
        JsonObject day = Screens.record("{\"childid\": \"5f0000000000000000000201\", \"child\": \"Ava Brown\"}");
        // The date is today in the yyyy-MM-dd form, written with Locale.US digits.
        day.addProperty("attendancedate", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        rule.backend.store().insert("attendances", day);
        rule.signIn("parent@example.com", "parent123");
        return day;
    }

    /** Ticks the sign-in screen's first child, signs and sends the sign-in (its signature upload run). */
    private static void signFirstChildIn(MibeNoChildrenInActivity activity) throws InterruptedException {
        // Ticking and signing come first because the sign-in button acts on the ticked child and
        // the drawn signature.
        tickAndSignFirstChild(activity);
        activity.findViewById(ViewIds.parent_signature_btn_sign_in).performClick();
        // The sign-in's signature upload must be run for the attendance record to be updated.
        Signatures.runStartedUpload();
    }

    /** Ticks the sign-in screen's first child and signs the pad. */
    private static void tickAndSignFirstChild(MibeNoChildrenInActivity activity) throws InterruptedException {
        // parent_attendance_rl is the list of the parent's children on the sign-in screen.
        RecyclerView list = activity.findViewById(ViewIds.parent_attendance_rl);
        StandInBackend.idleUntil(() -> list.getAdapter() != null);
        layOut(list);
        // Ticking row 0 picks the parent's first child; the row must already be laid out, or the
        // view holder would be null.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.item_attendance_ll).performClick();
        // The tick's broadcast puts the form in sign-in mode (the medication list hidden).
        StandInBackend.idleUntil(() -> activity.findViewById(ViewIds.parent_attendance_rv_medication_applied).getVisibility() == View.GONE);
        // The pad is signed only after the form has switched to sign-in mode.
        Signatures.sign((SignatureView) activity.findViewById(ViewIds.parent_attendance_signature_view));
    }

    /**
     * An exact 1000 by 1000 pixel pass is enough for spinners to report their selection and for
     * lists to create their first rows.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
    }
}
