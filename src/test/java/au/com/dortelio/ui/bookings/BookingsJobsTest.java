package au.com.dortelio.ui.bookings;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import app.resources.ViewIds;
import au.com.dortelio.ui.invitefamilymembers.InviteMembersActivity;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.StandInBackend;

/** Bookings, re-enrolment and family: a parent's family invite reaches the backend. */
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
}
