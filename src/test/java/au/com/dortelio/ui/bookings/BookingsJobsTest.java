package au.com.dortelio.ui.bookings;

import static au.com.dortelio.ui.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.resources.ViewIds;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.casualdetail.CasualDetailActivity;
import au.com.dortelio.ui.invitefamilymembers.InviteMembersActivity;
import au.com.dortelio.ui.reenrolments.WelteRexActivity;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/**
 * Bookings, re-enrolment and family: a parent's casual bookings are listed; a family invite reaches
 * the backend; a re-enrolment for one of the parent's children reaches the backend.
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
}
