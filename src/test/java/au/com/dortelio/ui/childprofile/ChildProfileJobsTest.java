package au.com.dortelio.ui.childprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ViewIds;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Signatures;
import au.com.dortelio.ui.branotor.list.BranoTorActivity;
import au.com.dortelio.ui.childdetail.ChildDetailActivity;
import au.com.dortelio.ui.childupcomingdays.UpcomingDaysActivity;
import au.com.dortelio.ui.immunisationrecord.ImmunisationRecordActivity;
import au.com.dortelio.ui.garnoto.goals.GarnoToActivity;
import au.com.dortelio.ui.privatenotes.list.PrivateNoteActivity;

import backend.Store;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import network.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import support.StandInBackend;

/**
 * Child profile: a child's staff private notes, developmental summaries and goals are loaded and
 * listed; the profile shows the child the backend holds; the child's attendance days are listed
 * and a day marked absent is stored with its reason; an immunisation record is stored with its
 * uploaded file.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildProfileJobsTest {
    private static final String AVA = "5f0000000000000000000201";

    @Rule
    public final StandInBackend rule = new StandInBackend();

    @Test
    public void privateNotesOfChildAreListed() throws Exception {
        JsonObject note = new JsonObject();
        note.addProperty("centreid", "5f0000000000000000000001");
        note.addProperty("childid", AVA);
        note.addProperty("note", "Needs a quiet corner");
        note.add("dateadded", Store.date(System.currentTimeMillis()));
        rule.backend.store().insert("privatenotes", note);
        rule.signIn("staff@example.com", "staff123");
        UserEntity child = ApiClient.gson().fromJson(rule.backend.store().find("children", AVA), UserEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateNoteActivity.class)
                .putExtra("intent_injury_child", child);

        PrivateNoteActivity activity = Robolectric.buildActivity(PrivateNoteActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.private_note_recycler_view);
        StandInBackend.idleUntil(() -> list.getAdapter() != null);

        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void developmentalSummariesOfChildAreListed() throws Exception {
        JsonObject summary = new JsonObject();
        summary.addProperty("centreid", "5f0000000000000000000001");
        summary.addProperty("childid", AVA);
        summary.addProperty("period", "Term 4");
        summary.addProperty("summarydate", "2026-12-01");
        rule.backend.store().insert("branotor", summary);
        rule.signIn("parent@example.com", "parent123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BranoTorActivity.class)
                .putExtra("intent_injury_child", AVA)
                .putExtra("intent_injury_child_name", "Ava");

        BranoTorActivity activity = Robolectric.buildActivity(BranoTorActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.dev_summary_recycler_view);
        StandInBackend.idleUntil(() -> list.getAdapter() != null);

        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void goalsOfChildAreShown() throws Exception {
        JsonObject goal = new JsonObject();
        goal.addProperty("centreid", "5f0000000000000000000001");
        goal.addProperty("childid", AVA);
        goal.addProperty("title", "Counting to ten");
        goal.addProperty("goal1", "Counts blocks");
        rule.backend.store().insert("goals", goal);
        rule.signIn("parent@example.com", "parent123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GarnoToActivity.class)
                .putExtra("intent_injury_child", AVA);

        GarnoToActivity activity = Robolectric.buildActivity(GarnoToActivity.class, intent).setup().get();
        StandInBackend.idleUntil(() -> activity.goals != null);

        assertEquals(1, activity.goals.size());
        assertEquals("Counting to ten", activity.goals.get(0).getTitle());
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) activity.findViewById(ViewIds.child_goal_view_pager))
                .getAdapter().getCount());
    }

    @Test
    public void profileShowsTheChild() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildDetailActivity.class)
                .putExtra("intent_child_details", AVA);

        ChildDetailActivity activity = Robolectric.buildActivity(ChildDetailActivity.class, intent).setup().get();
        // The screen sets its day pager up half a second after opening; the pager makes its pages
        // (today's loads the child) when laid out.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        layOut(activity.getWindow().getDecorView());
        TextView title = activity.findViewById(ViewIds.toolbar_txt_title);
        StandInBackend.idleUntil(() -> "Ava Brown".contentEquals(title.getText()));

        assertEquals("Ava Brown", title.getText().toString());
    }

    @Test
    public void attendanceDaysOfChildAreListed() throws Exception {
        JsonObject day = new JsonObject();
        day.addProperty("centreid", "5f0000000000000000000001");
        day.addProperty("childid", AVA);
        day.addProperty("child", "Ava Brown");
        day.addProperty("attendancedate", "2026-12-01");
        day.addProperty("attending", true);
        rule.backend.store().insert("attendances", day);
        rule.signIn("parent@example.com", "parent123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpcomingDaysActivity.class)
                .putExtra("intent_injury_child", AVA)
                .putExtra("intent_injury_child_name", "Ava");

        UpcomingDaysActivity activity = Robolectric.buildActivity(UpcomingDaysActivity.class, intent).setup().get();
        // The filter spinner reports its choice when laid out, which loads the days.
        layOut(activity.findViewById(R.id.upcoming_days_spn_filter));
        RecyclerView list = activity.findViewById(R.id.upcoming_days_recycler_view);
        StandInBackend.idleUntil(() -> list.getAdapter() != null);

        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void upcomingDayMarkedAbsentIsStoredWithReason() throws Exception {
        JsonObject day = new JsonObject();
        day.addProperty("centreid", "5f0000000000000000000001");
        day.addProperty("childid", AVA);
        day.addProperty("child", "Ava Brown");
        day.addProperty("roomid", "5f0000000000000000000101");
        day.addProperty("attendancedate", "2026-12-21");
        day.addProperty("attending", true);
        rule.backend.store().insert("attendances", day);
        rule.signIn("parent@example.com", "parent123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpcomingDaysActivity.class)
                .putExtra("intent_injury_child", AVA)
                .putExtra("intent_injury_child_name", "Ava");
        UpcomingDaysActivity activity = Robolectric.buildActivity(UpcomingDaysActivity.class, intent).setup().get();
        layOut(activity.findViewById(R.id.upcoming_days_spn_filter));
        RecyclerView list = activity.findViewById(R.id.upcoming_days_recycler_view);
        StandInBackend.idleUntil(() -> list.getAdapter() != null);
        layOut(list);

        // The day's "not attending" button, then the reason and signature in its dialog.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.item_notification_btn_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_non_attendance_edt_comment)).setText("Family holiday");
        Signatures.sign(dialog.findViewById(R.id.dialog_non_attendance_signature_view));
        dialog.findViewById(R.id.dialog_non_attendance_btn_ok).performClick();
        Signatures.runStartedUpload();
        StandInBackend.idleUntil(() -> !rule.backend.store().list("nonattendances").isEmpty());

        String stored = rule.backend.store().list("nonattendances").toString();
        assertTrue(stored.contains(AVA));
        assertTrue(stored.contains("2026-12-21"));
        assertTrue(stored.contains("Family holiday"));
    }

    @Test
    public void immunisationRecordIsStoredWithItsFile() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImmunisationRecordActivity.class)
                .putExtra("intent_injury_child", AVA)
                .putExtra("intent_injury_child_name", "Ava Brown");
        ImmunisationRecordActivity activity = Robolectric.buildActivity(ImmunisationRecordActivity.class, intent).setup().get();
        RecyclerView media = activity.findViewById(R.id.immunisation_recycler_view);
        layOut(media);
        media.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.item_edit_media_btn_add).performClick();
        // The camera screen returns one photo, as its gallery pick does.
        File photo = new File(activity.getCacheDir(), "record.jpg");
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        MediaEntity picked = new MediaEntity();
        picked.setData(photo.getPath());
        picked.setThumbnail(photo.getPath());
        picked.setMediaType("image");
        ArrayList<MediaEntity> picks = new ArrayList<>();
        picks.add(picked);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("intent_injury_media", picks));
        ((Spinner) activity.findViewById(R.id.immunisation_spn_time)).setSelection(1);

        activity.findViewById(ViewIds.toolbar_btn_right).performClick();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);
        StandInBackend.idleUntil(activity::isFinishing);

        String stored = rule.backend.store().list("immunisations").toString();
        assertTrue(stored.contains(AVA));
        assertTrue(stored.contains("Birth"));
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 400);
    }
}
