package au.com.dortelio.ui.bookings;

import static au.com.dortelio.ui.Screens.open;
import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.rows;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.resources.ViewIds;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.casualdetail.CasualDetailActivity;
import au.com.dortelio.ui.invitefamilymembers.InviteMembersActivity;
import au.com.dortelio.ui.norrotia.NorroTiaActivity;
import au.com.dortelio.ui.reenrolments.WelteRexActivity;
import au.com.dortelio.ui.view.DayAvailabilityView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.StandInBackend;

/**
 * Bookings, re-enrolment and family: a parent's casual bookings are listed; a casual day booked for
 * one of the parent's children, a family invite and a re-enrolment reach the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingsJobsTest {
    @Rule
    public final StandInBackend rule = new StandInBackend();

    @Test
    public void inviteFamilyMemberIsStored() throws Exception {
        // Sign-in comes first so the session exists when setup() takes the activity through
        // create, start and resume.
        rule.signIn("parent@example.com", "parent123");
        InviteMembersActivity activity = Robolectric.buildActivity(InviteMembersActivity.class).setup().get();
        ((EditText) activity.findViewById(ViewIds.invite_members_edt_first_name)).setText("Grace");
        ((EditText) activity.findViewById(ViewIds.invite_members_edt_surname)).setText("Brown");
        ((EditText) activity.findViewById(ViewIds.invite_members_edt_email)).setText("grace@example.com");

        // Nothing reaches the store until the toolbar's right button is clicked.
        activity.findViewById(ViewIds.toolbar_btn_right).performClick();

        // The wait re-checks this same list object, so it ends only if the store's list reflects
        // records added after it was fetched.
        List<JsonObject> invites = rule.backend.store().list("familyinvites");
        StandInBackend.idleUntil(() -> !invites.isEmpty());
        // Exactly one invite must exist, and it must carry the email typed above.
        assertEquals(1, rule.stored("familyinvites").size());
        assertEquals("grace@example.com", rule.stored("familyinvites").get(0).get("email").getAsString());
    }

    @Test
    public void bookedAndPendingDaysAreListedAndOneCancelled() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        NorroTiaActivity booking = open(NorroTiaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NorroTiaActivity.class));
        // Next week, whose days are all ahead: Monday has a place, Tuesday is full.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar week = Calendar.getInstance();
        // Index 1 of weekDates is taken as a day in next week, the page the pager moves to below;
        // its day of week is then reset to that calendar week's Monday.
        week.setTime(booking.weekDates.get(1).getDate());
        week.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        String mon = format.format(week.getTime());
        week.add(Calendar.DATE, 1);
        // Adding one day rolls month and year as needed, so a Monday on the last of a month gives
        // a Tuesday on the first of the next.
        String tue = format.format(week.getTime());
        // Only Monday gets a vacancy record, with two places and the room under norrotia; Tuesday
        // has none, so the strip shows it as full.
        rule.backend.store().insert("vacancies", record("{\"roomid\":\"5f0000000000000000000101\",\"vacancy\":2,"
                + "\"date\":\"" + mon + "\",\"norrotia\":{\"attendancedate\":\"" + mon + "\",\"roomname\":\"Nursery\"}}"));
        ((ViewPager) booking.findViewById(ViewIds.casual_booking_week_pager)).setCurrentItem(1);
        LinearLayout days = booking.findViewById(ViewIds.casual_booking_ll_days);
        // After the pager moves to page 1, the strip must refill for that week; bookable matches
        // only an enabled view, so this waits for Monday's vacancy, not just for the day to
        // appear.
        StandInBackend.idleUntil(() -> bookable(days, mon) != null);
        bookable(days, mon).performClick();
        booking.findViewById(ViewIds.casual_booking_btn_submit).performClick();
        // The toast marks the end of the Monday booking before the Tuesday alert starts.
        StandInBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Tuesday has no place, so its bell is used; the waitlist record that results is waited
        // for below.
        alertMe(day(days, tue));
        StandInBackend.idleUntil(() -> !rule.backend.store().list("waitlist").isEmpty());

        // The toolbar button starts the detail screen; it is built from the intent Robolectric
        // recorded rather than started by the system.
        booking.findViewById(R.id.toolbar_btn_right).performClick();
        CasualDetailActivity activity = Robolectric.buildActivity(CasualDetailActivity.class,
                shadowOf(booking).getNextStartedActivity()).setup().get();
        // Two rows: the Monday booking and the Tuesday alert.
        assertEquals(2, rows(activity, R.id.casual_detail_recycler_view));
        RecyclerView list = activity.findViewById(R.id.casual_detail_recycler_view);
        // A RecyclerView creates no item views until it is measured and laid out; without this,
        // shows and findViewHolderForAdapterPosition find nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(shows(activity, "BOOKED") && shows(activity, mon) && shows(activity, tue));

        // Row 0's delete button; the test expects row 0 to be the Monday booking, since the
        // bookings collection must end empty.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.item_home_btn_delete).performClick();
        // Waits for the adapter to drop from two rows to one.
        StandInBackend.idleUntil(() -> list.getAdapter().getItemCount() == 1);

        assertTrue(rule.stored("bookings").isEmpty());
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void alertForAFullDayIsStored() throws Exception {
        // Today's date in the yyyy-MM-dd form that the day views carry; no vacancy is seeded here,
        // so today shows no place.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        rule.signIn("parent@example.com", "parent123");
        NorroTiaActivity activity = open(NorroTiaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NorroTiaActivity.class));
        LinearLayout days = activity.findViewById(ViewIds.casual_booking_ll_days);
        // Uses day, not bookable: a full day is disabled, so bookable would never return it.
        StandInBackend.idleUntil(() -> day(days, today) != null);

        // No place today: its bell, then OK in "alert me when available".
        alertMe(day(days, today));
        List<JsonObject> waitlist = rule.backend.store().list("waitlist");
        StandInBackend.idleUntil(() -> !waitlist.isEmpty());

        // The stored waitlist record must carry that id and today's date; the records' text is the
        // failure message.
        assertTrue(rule.stored("waitlist").toString(), rule.stored("waitlist").toString().contains("5f0000000000000000000201")
                && rule.stored("waitlist").toString().contains(today));
        // Once the alert is saved, a confirming AlertDialog must be showing, with the notice
        // string as its message.
        StandInBackend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.you_will_be_notice_if_spot_made_avai),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    /**
     * Taps the day's bell, then OK on the latest dialog; the cast assumes the bell has already
     * shown an AlertDialog, because getLatestDialog returns whichever dialog opened last.
     */
    private static void alertMe(DayAvailabilityView day) {
        day.findViewById(ViewIds.item_day_imv_notification).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void reEnrolmentOfOwnChildIsStored() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        WelteRexActivity activity = Robolectric.buildActivity(WelteRexActivity.class).setup().get();
        // The form is used only after the activity reports more than one load.
        StandInBackend.idleUntil(() -> activity.getLoadCount() > 1);
        // The parent opens the child list, picks the first child, needs care and ticks Monday.
        activity.findViewById(ViewIds.re_enrolment_imv_select_child).performClick();
        // Item 0 of childPopup is the first child; the assertion below expects that child's first
        // name to be Ava.
        activity.childPopup.performItemClick(0);
        activity.findViewById(ViewIds.re_enrolment_cb_require).performClick();
        activity.findViewById(ViewIds.re_enrolment_cb_mon).performClick();

        activity.findViewById(ViewIds.re_enrolment_btn_submit).performClick();

        List<JsonObject> enrolments = rule.backend.store().list("welterex");
        StandInBackend.idleUntil(() -> !enrolments.isEmpty());
        // The record is checked as JSON text: first name, care flag and Monday's session must each
        // appear with exactly these values.
        String stored = rule.stored("welterex").get(0).toString();
        assertTrue(stored, stored.contains("\"childfirstname\":\"Ava\"") && stored.contains("\"carerequired\":\"Require Care\"")
                && stored.contains("\"monday\":\"Full Session\""));
    }

    @Test
    public void casualDayBookedForOwnChildIsStored() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Seeds a place for today, with a fee, before sign-in, so the first load of the strip
        // already sees it.
        rule.backend.store().insert("vacancies", record("{\"roomid\":\"5f0000000000000000000101\",\"vacancy\":2,"
                + "\"fee\":\"120.00\",\"date\":\"" + today + "\",\"norrotia\":{\"attendancedate\":\"" + today
                + "\",\"roomname\":\"Nursery\"}}"));
        rule.signIn("parent@example.com", "parent123");
        // As the main menu's booking entry opens it.
        NorroTiaActivity activity = open(NorroTiaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NorroTiaActivity.class));
        LinearLayout days = activity.findViewById(ViewIds.casual_booking_ll_days);
        StandInBackend.idleUntil(() -> bookable(days, today) != null);
        // The week on a 1080 px wide screen: its seven days side by side, today's tapped where it shows.
        days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // The strip gets exactly 1080 px of width and at most 1920 px of height, and is then laid
        // out at the height it measured.
        days.layout(0, 0, 1080, days.getMeasuredHeight());
        // Each day must get a width above zero and end within 1080 px, so all seven fit side by
        // side.
        for (int i = 0; i < days.getChildCount(); i++) {
            assertTrue("day " + i, days.getChildAt(i).getWidth() > 0 && days.getChildAt(i).getRight() <= 1080);
        }
        View day = bookable(days, today);
        // Centre of today's view; x adds its left edge because the events go to the strip, while y
        // is half the day's height with no top offset added.
        float x = day.getLeft() + day.getWidth() / 2f;
        // A down at 0 ms and an up at 10 ms form a tap that the strip routes by position, unlike
        // performClick on the day itself.
        days.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, day.getHeight() / 2f, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, day.getHeight() / 2f, 0));
        // View posts the click from ACTION_UP to the main looper, so the looper must be idled
        // before submitting.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(ViewIds.casual_booking_btn_submit).performClick();
        StandInBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        List<JsonObject> bookings = rule.stored("bookings");

        // The stored booking must carry that id and today's date; the bookings' text is the
        // failure message.
        assertTrue(bookings.toString(), bookings.toString().contains("5f0000000000000000000201"));
        assertTrue(bookings.toString().contains(today));
        // The success toast must be the casual_booked string.
        assertEquals(activity.getString(R.string.casual_booked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookedCasualDayShowsItsRoomName() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The room name is seeded as Nursery under norrotia; the detail row must show it later.
        rule.backend.store().insert("vacancies", record("{\"roomid\":\"5f0000000000000000000101\",\"vacancy\":2,"
                + "\"date\":\"" + today + "\",\"norrotia\":{\"attendancedate\":\"" + today + "\",\"roomname\":\"Nursery\"}}"));
        rule.signIn("parent@example.com", "parent123");
        NorroTiaActivity booking = open(NorroTiaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NorroTiaActivity.class));
        LinearLayout days = booking.findViewById(ViewIds.casual_booking_ll_days);
        StandInBackend.idleUntil(() -> bookable(days, today) != null);
        bookable(days, today).performClick();
        booking.findViewById(ViewIds.casual_booking_btn_submit).performClick();
        StandInBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // The booked days, as the booking screen's toolbar button opens them.
        booking.findViewById(R.id.toolbar_btn_right).performClick();
        CasualDetailActivity activity = open(CasualDetailActivity.class, shadowOf(booking).getNextStartedActivity());
        // Exactly one row: the day just booked.
        assertEquals(1, rows(activity, R.id.casual_detail_recycler_view));
        View list = activity.findViewById(R.id.casual_detail_recycler_view);
        // Measured and laid out so the row's views exist for shows to find.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(shows(activity, today) && shows(activity, "Nursery"));
    }

    /** The day of the week strip on that date, or null. */
    private static DayAvailabilityView day(LinearLayout days, String date) {
        // Scans in strip order and returns the first match; every child is cast, so the strip must
        // hold only DayAvailabilityView children, and date must not be null.
        for (int i = 0; i < days.getChildCount(); i++) {
            DayAvailabilityView day = (DayAvailabilityView) days.getChildAt(i);
            if (date.equals(day.getDayAvailability().getAttendanceDate())) {
                return day;
            }
        }
        return null;
    }

    /** The day of the week strip that has a vacancy on that date, or null. */
    private static DayAvailabilityView bookable(LinearLayout days, String date) {
        for (int i = 0; i < days.getChildCount(); i++) {
            DayAvailabilityView day = (DayAvailabilityView) days.getChildAt(i);
            // isEnabled tells a day with a place from a full day or one not yet loaded; in those
            // cases the method returns null.
            if (day.isEnabled() && date.equals(day.getDayAvailability().getAttendanceDate())) {
                return day;
            }
        }
        return null;
    }
}
