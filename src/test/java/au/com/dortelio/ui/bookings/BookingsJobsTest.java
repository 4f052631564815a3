package au.com.dortelio.ui.bookings;

import static au.com.dortelio.ui.Screens.open;
import static au.com.dortelio.ui.Screens.record;
import static au.com.dortelio.ui.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.resources.ViewIds;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.casualdetail.CasualDetailActivity;
import au.com.dortelio.ui.invitefamilymembers.InviteMembersActivity;
import au.com.dortelio.ui.norrotia.NorroTiaActivity;
import au.com.dortelio.ui.reenrolments.WelteRexActivity;
import au.com.dortelio.ui.view.DayAvailabilityView;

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
import org.robolectric.RuntimeEnvironment;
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
        rule.signIn("parent@example.com", "parent123");
        InviteMembersActivity activity = Robolectric.buildActivity(InviteMembersActivity.class).setup().get();
        ((EditText) activity.findViewById(ViewIds.invite_members_edt_first_name)).setText("Grace");
        ((EditText) activity.findViewById(ViewIds.invite_members_edt_surname)).setText("Brown");
        ((EditText) activity.findViewById(ViewIds.invite_members_edt_email)).setText("grace@example.com");

        activity.findViewById(ViewIds.toolbar_btn_right).performClick();

        List<JsonObject> invites = rule.backend.store().list("familyinvites");
        StandInBackend.idleUntil(() -> !invites.isEmpty());
        assertEquals(1, invites.size());
        assertEquals("grace@example.com", invites.get(0).get("email").getAsString());
    }

    @Test
    public void casualBookingsAndWaitlistAreListed() throws Exception {
        UserEntity parent = rule.signIn("parent@example.com", "parent123");
        rule.backend.store().insert("bookings", booking(parent.getId(), "Booked"));
        rule.backend.store().insert("waitlist", booking(parent.getId(), "Pending"));
        CasualDetailActivity activity = Robolectric.buildActivity(CasualDetailActivity.class).setup().get();
        assertEquals(2, rows(activity, R.id.casual_detail_recycler_view));
    }

    @Test
    public void reEnrolmentOfOwnChildIsStored() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        WelteRexActivity activity = Robolectric.buildActivity(WelteRexActivity.class).setup().get();
        StandInBackend.idleUntil(() -> activity.getLoadCount() > 1);
        // The parent opens the child list, picks the first child, needs care and ticks Monday.
        activity.findViewById(ViewIds.re_enrolment_imv_select_child).performClick();
        activity.childPopup.performItemClick(0);
        activity.findViewById(ViewIds.re_enrolment_cb_require).performClick();
        activity.findViewById(ViewIds.re_enrolment_cb_mon).performClick();

        activity.findViewById(ViewIds.re_enrolment_btn_submit).performClick();

        List<JsonObject> enrolments = rule.backend.store().list("welterex");
        StandInBackend.idleUntil(() -> !enrolments.isEmpty());
        String stored = enrolments.get(0).toString();
        assertTrue(stored, stored.contains("\"childfirstname\":\"Ava\"") && stored.contains("\"carerequired\":\"Require Care\"")
                && stored.contains("\"monday\":\"Full Session\""));
    }

    private static JsonObject booking(String parentId, String status) {
        JsonObject booking = new JsonObject();
        booking.addProperty("centreid", "5f0000000000000000000001");
        booking.addProperty("userid", parentId);
        booking.addProperty("childid", "5f0000000000000000000201");
        booking.addProperty("child", "Ava Brown");
        booking.addProperty("roomid", "5f0000000000000000000101");
        booking.addProperty("roomname", "Nursery");
        booking.addProperty("attendancedate", "2026-12-21");
        booking.addProperty("status", status);
        return booking;
    }

    @Test
    public void casualDayBookedForOwnChildIsStored() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        rule.backend.store().insert("vacancies", record("{\"roomid\":\"5f0000000000000000000101\",\"vacancy\":2,"
                + "\"fee\":\"120.00\",\"date\":\"" + today + "\",\"norrotia\":{\"attendancedate\":\"" + today
                + "\",\"roomname\":\"Nursery\"}}"));
        rule.signIn("parent@example.com", "parent123");
        // As the main menu's booking entry opens it.
        NorroTiaActivity activity = open(NorroTiaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NorroTiaActivity.class));
        LinearLayout days = activity.findViewById(ViewIds.casual_booking_ll_days);
        StandInBackend.idleUntil(() -> bookable(days, today) != null);

        bookable(days, today).performClick();
        activity.findViewById(ViewIds.casual_booking_btn_submit).performClick();
        List<JsonObject> bookings = rule.backend.store().list("bookings");
        StandInBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertTrue(bookings.toString(), bookings.toString().contains("5f0000000000000000000201"));
        assertTrue(bookings.toString().contains(today));
        assertEquals(activity.getString(R.string.casual_booked), ShadowToast.getTextOfLatestToast());
    }

    /** The day of the week strip that has a vacancy on that date, or null. */
    private static DayAvailabilityView bookable(LinearLayout days, String date) {
        for (int i = 0; i < days.getChildCount(); i++) {
            DayAvailabilityView day = (DayAvailabilityView) days.getChildAt(i);
            if (day.isEnabled() && date.equals(day.getDayAvailability().getAttendanceDate())) {
                return day;
            }
        }
        return null;
    }
}
