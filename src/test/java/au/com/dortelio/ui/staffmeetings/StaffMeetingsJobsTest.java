package au.com.dortelio.ui.staffmeetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.staffmeetings.add.AddWelreVanActivity;
import au.com.dortelio.ui.staffmeetings.details.WelreVanDetailsActivity;
import au.com.dortelio.ui.staffmeetings.list.WelreVanActivity;

import au.com.dortelio.entity.UserEntity;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StandInBackend;

/** Staff meetings: the minutes list shows the centre's meetings; a new meeting and attendance are stored. */
@RunWith(RobolectricTestRunner.class)
public class StaffMeetingsJobsTest {
    /**
     * JUnit makes a new rule for each test, so every test starts from its own store.
     */
    @Rule
    public StandInBackend rule = new StandInBackend();

    /**
     * Inserts one meeting under a fixed centre id and returns what insert returns. The tests treat
     * that object as the stored record, adding fields to it and polling it for changes a submit
     * makes.
     */
    private JsonObject storeMeeting() {
        JsonObject meeting = new JsonObject();
        meeting.addProperty("centreid", "5f0000000000000000000001");
        meeting.addProperty("title", "December staff meeting");
        meeting.addProperty("agenda", "Term planning");
        return rule.backend.store().insert("meetings", meeting);
    }

    /**
     * Waits until the adapter holds at least one row, so callers can click position 0 straight
     * away.
     */
    private RecyclerView openList(WelreVanActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.staff_meeting_recycler_view);
        StandInBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void meetingListShowsTheStoredMeetings() throws Exception {
        storeMeeting();
        rule.signIn("admin@example.com", "admin123");
        WelreVanActivity activity = Robolectric.buildActivity(WelreVanActivity.class).setup().get();

        // Exactly one row is expected, matching the single stored meeting.
        assertEquals(1, openList(activity).getAdapter().getItemCount());
    }

    @Test
    public void attendingAMeetingIsStored() throws Exception {
        JsonObject meeting = storeMeeting();
        rule.signIn("staff@example.com", "staff123");
        WelreVanActivity listing = Robolectric.buildActivity(WelreVanActivity.class).setup().get();
        RecyclerView list = openList(listing);
        // Clicking the first row starts the details screen. It is built from that very intent, so
        // it opens the clicked meeting.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(listing).getNextStartedActivity();
        WelreVanDetailsActivity activity = Robolectric.buildActivity(WelreVanDetailsActivity.class, opened).setup().get();

        ((RadioButton) activity.findViewById(R.id.meeting_detail_rb_attending)).setChecked(true);
        activity.findViewById(R.id.meeting_detail_btn_submit).performClick();
        // The submit is done once the meeting gains an attending field.
        StandInBackend.idleUntil(() -> meeting.has("attending"));

        // The attending array is compared as text, and must contain that id.
        assertTrue(rule.stored("meetings").get(0).getAsJsonArray("attending").toString().contains("5f0000000000000000000302"));
    }

    @Test
    public void apologiesSentForAMeetingShowOnItsDetails() throws Exception {
        JsonObject meeting = storeMeeting();
        rule.signIn("staff@example.com", "staff123");
        WelreVanDetailsActivity activity = openDetails();

        ((RadioButton) activity.findViewById(R.id.meeting_detail_rb_apologies)).setChecked(true);
        activity.findViewById(R.id.meeting_detail_btn_submit).performClick();
        // Either field marks the save as done; what matters is that the reopened details read it
        // back.
        StandInBackend.idleUntil(() -> meeting.has("apologies") || meeting.has("attending"));
        WelreVanDetailsActivity reopened = openDetails();

        // An apology count of 1 and a preselected apologies button show the answer was read back
        // from the store.
        assertEquals("1", ((TextView) reopened.findViewById(R.id.meeting_detail_tv_apology)).getText().toString());
        assertTrue(((RadioButton) reopened.findViewById(R.id.meeting_detail_rb_apologies)).isChecked());
    }

    @Test
    public void answerChangedToApologiesLeavesTheAttendees() throws Exception {
        JsonObject meeting = storeMeeting();
        rule.signIn("staff@example.com", "staff123");
        WelreVanDetailsActivity activity = openDetails();
        ((RadioButton) activity.findViewById(R.id.meeting_detail_rb_attending)).setChecked(true);
        activity.findViewById(R.id.meeting_detail_btn_submit).performClick();
        StandInBackend.idleUntil(() -> meeting.has("attending"));

        // A fresh details screen changes the answer to apologies, and the wait is on the apologies
        // field the second submit adds.
        WelreVanDetailsActivity again = openDetails();
        ((RadioButton) again.findViewById(R.id.meeting_detail_rb_apologies)).setChecked(true);
        again.findViewById(R.id.meeting_detail_btn_submit).performClick();
        StandInBackend.idleUntil(() -> meeting.has("apologies"));
        WelreVanDetailsActivity reopened = openDetails();

        // After the switch the counts must read attendance 0 and apologies 1, so changing the
        // answer takes the user off the attendees.
        assertEquals("0", ((TextView) reopened.findViewById(R.id.meeting_detail_tv_attendance)).getText().toString());
        assertEquals("1", ((TextView) reopened.findViewById(R.id.meeting_detail_tv_apology)).getText().toString());
    }

    /** The first meeting of the list, opened by its row. */
    private WelreVanDetailsActivity openDetails() throws InterruptedException {
        // Each call builds a new list screen, which reloads from the store and so reflects earlier
        // saves.
        WelreVanActivity listing = Robolectric.buildActivity(WelreVanActivity.class).setup().get();
        openList(listing).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(listing).getNextStartedActivity();
        return Robolectric.buildActivity(WelreVanDetailsActivity.class, opened).setup().get();
    }

    /** The admin's add-meeting screen, its fields filled. */
    private AddWelreVanActivity januaryPlanning() throws Exception {
        // Signs in as the admin itself, so its callers need not; date and time are typed as plain
        // text.
        rule.signIn("admin@example.com", "admin123");
        AddWelreVanActivity activity = Robolectric.buildActivity(AddWelreVanActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.staff_meeting_add_tv_title)).setText("January planning");
        ((EditText) activity.findViewById(R.id.staff_meeting_add_tv_date)).setText("2027-01-12");
        ((EditText) activity.findViewById(R.id.staff_meeting_add_tv_time)).setText("18:30");
        ((EditText) activity.findViewById(R.id.staff_meeting_add_tv_agenda)).setText("Room changes");
        ((EditText) activity.findViewById(R.id.staff_meeting_add_tv_note)).setText("Bring rosters");
        return activity;
    }

    @Test
    public void addedMeetingIsStored() throws Exception {
        AddWelreVanActivity activity = januaryPlanning();

        // Saving starts FileUploadService. It is built from the recorded intent, and its start
        // command is run with flags 0 and start id 1.
        activity.findViewById(R.id.toolbar_btn_right).performClick();
        // The upload service the screen starts (no media here) is run as Android would run it.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);
        StandInBackend.idleUntil(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // The stored meetings, read as text, must mention the typed title.
        assertTrue(rule.stored("meetings").toString().contains("January planning"));
    }

    @Test
    public void staffRequiredAtAnAddedMeetingShowOnItsDetails() throws Exception {
        AddWelreVanActivity activity = januaryPlanning();
        // Clicking the staff row only records the picker's start; the test takes that intent to
        // answer it.
        activity.findViewById(R.id.staff_meeting_rl_staff).performClick();
        // The staff picker answers with the staff member ticked there.
        UserEntity max = new UserEntity();
        max.setId("5f0000000000000000000303");
        max.setName("Max Maintenance");
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("intent_tag_people", new ArrayList<>(List.of(max))));

        activity.findViewById(R.id.toolbar_btn_right).performClick();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);
        StandInBackend.idleUntil(activity::isFinishing);
        WelreVanDetailsActivity details = openDetails();

        RecyclerView staff = details.findViewById(R.id.meeting_detail_rv_staffs);
        // A null adapter counts as zero rows, so details that never set one fail the count of one
        // required staff member.
        assertEquals(1, staff.getAdapter() == null ? 0 : staff.getAdapter().getItemCount());
    }

    @Test
    public void agendaItemAddedByAnotherStaffMemberShowsOnTheMeeting() throws Exception {
        JsonObject meeting = storeMeeting();
        // The creator id, date, time and notes are added to the stored meeting before its details
        // open.
        meeting.addProperty("staffid", "5f0000000000000000000301");
        meeting.addProperty("meetingdate", "2027-01-12");
        meeting.addProperty("meetingtime", "18:30");
        meeting.addProperty("notes", "Bring rosters");
        rule.signIn("staff@example.com", "staff123");
        WelreVanDetailsActivity details = openDetails();
        // On the details, the toolbar's right button starts the add screen. It is built from that
        // intent so it works on this meeting.
        details.findViewById(R.id.toolbar_btn_right).performClick();
        AddWelreVanActivity activity = Robolectric.buildActivity(AddWelreVanActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();

        ((EditText) activity.findViewById(R.id.staff_meeting_add_tv_staff_agenda)).setText("Outdoor play roster");
        // Only the staff agenda field is typed into before saving; the upload service is then run
        // by hand as in the other add tests.
        activity.findViewById(R.id.toolbar_btn_right).performClick();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);
        StandInBackend.idleUntil(activity::isFinishing);

        // Reopened details must list exactly one staff agenda item, and a null adapter counts as
        // none.
        RecyclerView agendas = openDetails().findViewById(R.id.meeting_detail_rv_staff_agenda);
        assertEquals(1, agendas.getAdapter() == null ? 0 : agendas.getAdapter().getItemCount());
    }
}
