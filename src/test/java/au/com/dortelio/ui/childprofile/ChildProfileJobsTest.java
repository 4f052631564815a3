/*
 * Exercises the screens reached from a child's profile, against records seeded in the rule's
 * backend for the child AVA. Read tests insert a record, sign in, build the screen from an intent
 * carrying the child's id or parsed entity, then wait for the list or view to fill. Write tests
 * fill a form, tap the toolbar's right button or a dialog's confirm, run the upload service that
 * tap started, then read back what the backend stored. Helpers open the profile as staff, walk a
 * gallery pick and crop, seed attendance days and open the days screen as the parent.
 */
package au.com.dortelio.ui.childprofile;

import static au.com.dortelio.ui.Screens.photos;
import static au.com.dortelio.ui.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.childcare.api.PrefsStore;
import app.resources.ViewIds;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.services.ProfileUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.Screens;
import au.com.dortelio.ui.Signatures;
import au.com.dortelio.ui.branotor.details.BranoTorDetailActivity;
import au.com.dortelio.ui.branotor.list.BranoTorActivity;
import au.com.dortelio.ui.childdetail.ChildDetailActivity;
import au.com.dortelio.ui.childdetail.ChildDetailFragment;
import au.com.dortelio.ui.childdocument.ChildDocumentActivity;
import au.com.dortelio.ui.childdocument.add.UploadChildDocumentActivity;
import au.com.dortelio.ui.childupcomingdays.UpcomingDaysActivity;
import au.com.dortelio.ui.garnoto.goals.GarnoToActivity;
import au.com.dortelio.ui.immunisationrecord.ImmunisationRecordActivity;
import au.com.dortelio.ui.privatenotes.add.AddPrivateNoteActivity;
import au.com.dortelio.ui.privatenotes.list.PrivateNoteActivity;

import backend.Store;

import com.google.gson.JsonObject;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import network.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import support.StandInBackend;

/**
 * Child profile: the child, their private notes, developmental summaries, goals, documents and days
 * are loaded and shown; notes, documents, absences and immunisation records written for them are stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildProfileJobsTest {
    /**
     * Backend id of the one child every test works with. It goes into intents, seeded records, the
     * store lookup and the uploaded picture's path.
     */
    private static final String AVA = "5f0000000000000000000201";

    @Rule
    public final StandInBackend rule = new StandInBackend();

    @Test
    public void privateNotesOfChildAreListed() throws Exception {
        JsonObject note = new JsonObject();
        note.addProperty("centreid", "5f0000000000000000000001");
        note.addProperty("childid", AVA);
        note.addProperty("note", "Needs a quiet corner");
        // dateadded is written in the store's own date form and set to the current time.
        note.add("dateadded", Store.date(System.currentTimeMillis()));
        rule.backend.store().insert("privatenotes", note);
        rule.signIn("staff@example.com", "staff123");
        // This screen takes the whole child entity, parsed from the stored child record with the
        // app's Gson, not just the id that other screens here take.
        UserEntity child = ApiClient.gson().fromJson(rule.stored("children", AVA), UserEntity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivateNoteActivity.class)
                .putExtra("intent_injury_child", child);

        // Built and set up straight from the intent, without going through the profile menu.
        PrivateNoteActivity activity = Robolectric.buildActivity(PrivateNoteActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.private_note_recycler_view);
        // A non-null adapter signals that the load has finished; the count means something only
        // after that.
        StandInBackend.idleUntil(() -> list.getAdapter() != null);

        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void privateNotesScreenWithTwoNotesShowsBothRowsAndItsAddButton() throws Exception {
        for (String text : new String[] {"Naps after lunch", "Likes the sandpit"}) {
            // These notes carry only the child id and the text, with no centre or date.
            rule.backend.store().insert("privatenotes", Screens.record("{\"childid\":\"" + AVA + "\",\"note\":\"" + text + "\"}"));
        }
        // Staff open the notes from the child's profile menu (the centre's private notes feature on).
        ChildDetailActivity profile = avasProfileAsStaff();
        // The flag is switched on before the more button builds the menu whose private-notes item
        // is invoked below.
        PrefsStore.INSTANCE.putBoolean("PREF_CONFIG_FEATURE_PRIVATE_NOTE", true);
        profile.findViewById(ViewIds.child_detail_imv_more).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the private-notes item, just as a tap on
        // that item would call it.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.child_detail_more_note_private));
        PrivateNoteActivity activity = Robolectric.buildActivity(PrivateNoteActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(ViewIds.private_note_recycler_view);
        // Waits for exactly the two seeded notes, not just for any adapter.
        StandInBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Laid out in the screen's own window.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));

        // getChildCount counts rows actually laid out, so both notes got views and not only
        // adapter entries.
        assertEquals(2, list.getChildCount());
        // getGlobalVisibleRect returns true only if some part of the add button is visible on
        // screen.
        assertTrue(activity.findViewById(R.id.toolbar_btn_right).getGlobalVisibleRect(new Rect()));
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
        // This screen takes the child's id under intent_injury_child, not the entity, plus a name
        // to display.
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
        // goals is read straight off the activity; null means the load has not finished.
        StandInBackend.idleUntil(() -> activity.goals != null);

        assertEquals(1, activity.goals.size());
        assertEquals("Counting to ten", activity.goals.get(0).getTitle());
        // The pager's adapter must count one page for the one seeded goal.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) activity.findViewById(ViewIds.child_goal_view_pager))
                .getAdapter().getCount());
    }

    /**
     * Fixed 1080 x 1920 EXACTLY specs and a layout at the origin make RecyclerViews and pagers
     * create their child views. getChildAt and findViewHolderForAdapterPosition need those views.
     */
    private static void layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void developmentalSummaryOpenedFromTheListShowsItsNotes() throws Exception {
        JsonObject summary = new JsonObject();
        summary.addProperty("centreid", "5f0000000000000000000001");
        summary.addProperty("childid", AVA);
        summary.addProperty("childname", "Ava Brown");
        summary.addProperty("period", "Term 3");
        summary.addProperty("summarydate", "2026-09-20");
        summary.addProperty("staff", "Sam Staff");
        summary.addProperty("educatorsnotes", "Builds tall towers with friends");
        // Fills note1 to note5; the detail screen is checked for the fourth.
        for (int i = 1; i <= 5; i++) {
            summary.addProperty("note" + i, "Outcome note " + i);
        }
        rule.backend.store().insert("branotor", summary);
        rule.signIn("parent@example.com", "parent123");
        BranoTorActivity list = Robolectric.buildActivity(BranoTorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BranoTorActivity.class)
                        .putExtra("intent_injury_child", AVA)
                        .putExtra("intent_injury_child_name", "Ava")).setup().get();
        RecyclerView rows = list.findViewById(R.id.dev_summary_recycler_view);
        StandInBackend.idleUntil(() -> rows.getAdapter() != null);
        layOut(rows);
        // Tapping the first row starts the detail screen, which is then built from that started
        // intent.
        rows.getChildAt(0).performClick();

        BranoTorDetailActivity activity = Robolectric.buildActivity(BranoTorDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();

        // "Term 3 2026" joins the period with the year of the summarydate 2026-09-20.
        assertTrue(shows(activity, "Term 3 2026"));
        assertTrue(shows(activity, "Builds tall towers with friends"));
        assertTrue(shows(activity, "Outcome note 4"));
    }

    @Test
    public void childDocumentsAreListedAndAnUploadedOneIsStored() throws Exception {
        JsonObject document = new JsonObject();
        document.addProperty("centreid", "5f0000000000000000000001");
        document.addProperty("childid", AVA);
        document.addProperty("name", "Birth certificate");
        document.addProperty("mediaurl", "https://example.com/birth.pdf");
        rule.backend.store().insert("childdocuments", document);
        rule.signIn("staff@example.com", "staff123");
        // As the child profile menu's "documents" entry opens it.
        ChildDocumentActivity list = Robolectric.buildActivity(ChildDocumentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChildDocumentActivity.class)
                        .putExtra("intent_injury_child", AVA)
                        .putExtra("intent_injury_child_name", "Ava")).setup().get();
        RecyclerView rows = list.findViewById(R.id.child_document_recycler_view);
        StandInBackend.idleUntil(() -> rows.getAdapter() != null);
        layOut(rows);
        assertTrue(shows(list, "Birth certificate"));
        // The list's progress dialog must be closed once its rows show.
        assertFalse(list.getProgressDialog().isShowing());

        // The list's right toolbar button starts the upload screen, which is built below from that
        // intent.
        list.findViewById(R.id.toolbar_btn_right).performClick();
        UploadChildDocumentActivity activity = Robolectric.buildActivity(UploadChildDocumentActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.upload_child_document_imv_media).performClick();
        // The test supplies the media picker's result directly: a photo file from photos, under
        // intent_injury_media.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("intent_injury_media", photos(activity, "immunisation.jpg")));
        ((EditText) activity.findViewById(R.id.upload_child_document_tv_title)).setText("Immunisation history");

        activity.findViewById(R.id.toolbar_btn_right).performClick();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric records a started service without running it. Building the service from the
        // captured intent and calling startCommand runs the upload here.
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);
        StandInBackend.idleUntil(activity::isFinishing);

        String stored = rule.stored("childdocuments").toString();
        assertTrue(stored.contains("Immunisation history"));
        // The stored record must mention a childrendocuments/ path for the uploaded file.
        assertTrue(stored.contains("childrendocuments/"));
        assertEquals(activity.getString(R.string.document_uploaded), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privateNoteWrittenForChildIsStored() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        UserEntity child = ApiClient.gson().fromJson(rule.stored("children", AVA), UserEntity.class);
        PrivateNoteActivity list = Robolectric.buildActivity(PrivateNoteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrivateNoteActivity.class)
                        .putExtra("intent_injury_child", child)).setup().get();
        list.findViewById(R.id.toolbar_btn_right).performClick();
        AddPrivateNoteActivity activity = Robolectric.buildActivity(AddPrivateNoteActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.add_private_note_edt_text)).setText("Settles best with a story");

        // Saving starts the upload service even for a text-only note, so it is captured and run
        // just like the document's.
        activity.findViewById(R.id.toolbar_btn_right).performClick();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);
        StandInBackend.idleUntil(activity::isFinishing);

        String stored = rule.stored("privatenotes").toString();
        assertTrue(stored.contains("Settles best with a story"));
        // The note must be stored against the child's id.
        assertTrue(stored.contains(AVA));
        // Stored under the staff member's name, which the notes list shows.
        assertTrue(stored, stored.contains("\"staff\":\"Sam Staff\""));
        assertEquals(activity.getString(R.string.msg_note_added), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileShowsTheChild() throws Exception {
        ChildDetailActivity activity = avasProfileAsStaff();

        assertEquals("Ava Brown", ((TextView) activity.findViewById(ViewIds.toolbar_txt_title)).getText().toString());
    }

    @Test
    public void notesForParentsAddedFromTheProfileShowOneUnderAnotherOnHerDay() throws Exception {
        ChildDetailActivity profile = avasProfileAsStaff();
        for (String text : new String[] {"Ate all her lunch", "Painted a rainbow"}) {
            profile.findViewById(ViewIds.child_detail_imv_more).performClick();
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            // Each round calls the menu's note item directly, as a tap would, then fills in and
            // confirms the dialog it opens.
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.child_detail_more_note));
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.dialog_child_note_edt)).setText(text);
            dialog.findViewById(R.id.dialog_child_note_btn_ok).performClick();
            // Each note is waited for in the backend before the next round starts, so the two
            // dialog rounds never overlap.
            StandInBackend.idleUntil(() -> rule.backend.store().list("notes").toString().contains(text));
        }
        // Today's page, reloaded after each note.
        ChildDetailFragment host = (ChildDetailFragment) profile.getSupportFragmentManager().findFragmentByTag(ChildDetailFragment.class.getName());
        // Entry 20 of the history adapter's fragmentCache is read directly, so its page must
        // already exist from the earlier layout.
        ViewGroup notes = host.getMHistoryAdapter().fragmentCache.get(20).requireView().findViewById(R.id.child_detail_ll_note_list);
        // Two views, one per note, once the page has reloaded after the second note.
        StandInBackend.idleUntil(() -> notes.getChildCount() == 2);
        layOut(profile.getWindow().getDecorView());

        // Both on the page, the second under the first.
        ViewGroup pager = profile.findViewById(R.id.child_detail_viewpager);
        // Each note's bounds start at its own origin and are moved into the pager's coordinates,
        // so the two rectangles can be compared.
        Rect first = new Rect(0, 0, notes.getChildAt(0).getWidth(), notes.getChildAt(0).getHeight());
        Rect second = new Rect(0, 0, notes.getChildAt(1).getWidth(), notes.getChildAt(1).getHeight());
        pager.offsetDescendantRectToMyCoords(notes.getChildAt(0), first);
        pager.offsetDescendantRectToMyCoords(notes.getChildAt(1), second);
        // The first note must have area, and the second must start at or below the first one's
        // bottom and end within the pager's height. The failure message prints both rectangles.
        assertTrue(first + " " + second, !first.isEmpty() && second.top >= first.bottom && second.bottom <= pager.getHeight());
        // The second row must be the later note.
        assertTrue(shows(notes.getChildAt(1), "Painted a rainbow"));
    }

    /** Ava's profile as staff open it, once it shows her. */
    private ChildDetailActivity avasProfileAsStaff() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildDetailActivity.class)
                .putExtra("intent_child_details", AVA);

        ChildDetailActivity activity = Robolectric.buildActivity(ChildDetailActivity.class, intent).setup().get();
        // The screen sets its day pager up half a second after opening; the pager makes its pages
        // (today's loads the child) when laid out.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        layOut(activity.getWindow().getDecorView());
        TextView title = activity.findViewById(ViewIds.toolbar_txt_title);
        // contentEquals compares the title's CharSequence, which need not be a String.
        StandInBackend.idleUntil(() -> "Ava Brown".contentEquals(title.getText()));
        return activity;
    }

    /**
     * Native graphics let the test write and decode real JPEG pixels and measure the uploaded
     * bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profilePhotoPickedIsCroppedAndUploaded() throws Exception {
        ChildDetailActivity activity = avasPhotoPickedAndCropped();

        assertEquals(activity.getString(R.string.msg_post_success), ShadowToast.getTextOfLatestToast());
        // Stored where the profile loads the child's picture from: square, at most 800 wide.
        byte[] stored;
        // Fetched over HTTP from the backend on localhost, at the rule's port.
        try (InputStream in = new URL("http://127.0.0.1:" + rule.backend.port() + "/storage/image/sample/children/"
                + AVA + ".jpg").openStream()) {
            stored = in.readAllBytes();
        }
        Bitmap uploaded = BitmapFactory.decodeByteArray(stored, 0, stored.length);
        // Worked through: cropping the 1200 x 900 source to a square gives at most 900 x 900, and
        // the 800 limit brings that down to 800 x 800.
        assertEquals(800, uploaded.getWidth());
        assertEquals(800, uploaded.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profilePhotoIsKeptOnTheChildAndMakesNoPost() throws Exception {
        avasPhotoPickedAndCropped();

        // Store.idOf picks the record with AVA's id out of all the stored children.
        JsonObject ava = rule.stored("children").stream().filter(child -> AVA.equals(Store.idOf(child))).findFirst().get();
        // picture must end with the child id plus .jpg, the same name the stored file was fetched
        // under.
        assertTrue(ava.toString(), ava.has("picture") && ava.get("picture").getAsString().endsWith(AVA + ".jpg"));
        // No post is stored, so the profile photo is kept on the child only.
        assertEquals(0, rule.stored("posts").size());
    }

    /** Staff's edit of Ava's profile photo: picked from the gallery, cropped and uploaded, once its answer is shown. */
    private ChildDetailActivity avasPhotoPickedAndCropped() throws Exception {
        // Camera and storage permissions are granted before the profile opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        ChildDetailActivity activity = avasProfileAsStaff();
        // A 1200 x 900 picture in the gallery.
        File picture = new File(activity.getCacheDir(), "garden.jpg");
        // A solid green 1200 x 900 JPEG at quality 90. It is wider than 800 and not square, so
        // both the crop and the scaling show in the result.
        Bitmap bitmap = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        activity.findViewById(R.id.child_detail_btn_edit).performClick();
        // The edit button opens an options dialog, and its gallery entry starts a picker. The
        // picker's result is supplied below as the file's Uri.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_image_options_tv_gallery).performClick();
        // setData carries the file Uri, the way a gallery pick's result would.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // The intent that starts the crop screen is kept so the crop's result can be returned
        // against it.
        Intent cropping = shadowOf(activity).getNextStartedActivity();
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropping).setup().get();
        // The click on android.R.id.button1 ends the crop, and its result code and intent are then
        // handed back to the profile.
        crop.findViewById(android.R.id.button1).performClick();
        shadowOf(activity).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // ProfileUploadService is an IntentService, and handleIntent runs its work on the test's
        // thread.
        Robolectric.buildIntentService(ProfileUploadService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().handleIntent();
        // The upload's outcome is shown as a toast, which callers compare.
        StandInBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    /** One of Ava's days, as the centre's attendance holds it. */
    private JsonObject avasDay(String date, boolean attending) {
        // One attendance record for AVA in a fixed room, marked as attending or not.
        JsonObject day = new JsonObject();
        day.addProperty("centreid", "5f0000000000000000000001");
        day.addProperty("childid", AVA);
        day.addProperty("child", "Ava Brown");
        day.addProperty("roomid", "5f0000000000000000000101");
        day.addProperty("attendancedate", date);
        day.addProperty("attending", attending);
        // Returns what insert returned; the past-day test polls that object for signaturein.
        return rule.backend.store().insert("attendances", day);
    }

    /** Ava's days screen, as her profile opens it for the signed-in parent. */
    private UpcomingDaysActivity avasDaysAsTheParent() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpcomingDaysActivity.class)
                .putExtra("intent_injury_child", AVA)
                .putExtra("intent_injury_child_name", "Ava");
        // Built straight from its intent, which carries the child's id and name.
        return Robolectric.buildActivity(UpcomingDaysActivity.class, intent).setup().get();
    }

    @Test
    public void upcomingDayMarkedAbsentIsStoredWithReason() throws Exception {
        // One attending day, the only row the list shows.
        avasDay("2026-12-21", true);
        UpcomingDaysActivity activity = avasDaysAsTheParent();
        layOut(activity.findViewById(R.id.upcoming_days_spn_filter));
        RecyclerView list = activity.findViewById(R.id.upcoming_days_recycler_view);
        StandInBackend.idleUntil(() -> list.getAdapter() != null);
        // The list creates its rows only once laid out, and findViewHolderForAdapterPosition below
        // needs them.
        layOut(list);

        // The day's "not attending" button, then the reason and signature in its dialog.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.item_notification_btn_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_non_attendance_edt_comment)).setText("Family holiday");
        // Draws on the dialog's signature pad before confirming.
        Signatures.sign(dialog.findViewById(R.id.dialog_non_attendance_signature_view));
        dialog.findViewById(R.id.dialog_non_attendance_btn_ok).performClick();
        // Runs the signature upload the confirm started, which Robolectric would not run by
        // itself.
        Signatures.runStartedUpload();
        StandInBackend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        // The day the list shows (and reloads) is now not attended, with the reason.
        assertEquals(activity.getString(R.string.msg_not_attendance_success_staff), ShadowToast.getTextOfLatestToast());
        // Still one record: marking the day absent updated the seeded day instead of adding
        // another.
        assertEquals(1, rule.stored("attendances").size());
        JsonObject day = rule.stored("attendances").get(0);
        // attending is false, and comments holds the typed reason.
        assertTrue(day.toString(), !day.get("attending").getAsBoolean() && "Family holiday".equals(day.get("comments").getAsString()));
    }

    @Test
    public void pastDaySignedFromTheChildsDaysKeepsTheSignatureOnThatDay() throws Exception {
        // A day not attended. Its returned object is the one the wait below polls.
        JsonObject day = avasDay("2026-12-09", false);
        UpcomingDaysActivity activity = avasDaysAsTheParent();
        // The previous days (the screen opens on the upcoming ones).
        StandInBackend.idleUntil(() -> ((RecyclerView) activity.findViewById(R.id.upcoming_days_recycler_view)).getAdapter() != null);
        Spinner filter = activity.findViewById(R.id.upcoming_days_spn_filter);
        // Position 0 of the filter is taken as the previous days.
        filter.setSelection(0);
        layOut(filter);
        RecyclerView list = activity.findViewById(R.id.upcoming_days_recycler_view);
        // Waits for one item and for the adapter to report the previous-attendance type, so the
        // list is the filtered one and not the first, upcoming load.
        StandInBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && activity.getString(R.string.previous_attendance).equals(((app.upcoming.UpcomingDaysAdapter) list.getAdapter()).attendanceType));

        // The day's row picked, the absence confirmed and signed on the pad it then holds.
        layOut(list);
        // Tapping the row's front reveals its signature pad. Draining the looper and laying out
        // again rebuild the row before the pad is looked up.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.item_upcoming_view_front).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layOut(list);
        View pad = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_upcoming_days_ll_signature);
        ((android.widget.CheckBox) pad.findViewById(R.id.item_upcoming_days_cb_agreement)).setChecked(true);
        Signatures.sign((au.com.dortelio.ui.view.SignatureView) pad.findViewById(R.id.item_upcoming_days_sv));
        pad.findViewById(ViewIds.item_upcoming_days_btn_submit).performClick();
        Signatures.runStartedUpload();
        // Stops waiting when the seeded object gains signaturein or when a second attendance
        // appears. A second record also ends the wait, and the count below then fails.
        StandInBackend.idleUntil(() -> day.has("signaturein") || rule.backend.store().list("attendances").size() > 1);

        // Kept on that day, where the list reads it when opened again.
        assertEquals(1, rule.stored("attendances").size());
        JsonObject stored = rule.stored("attendances").get(0);
        // signaturein must hold an https URL.
        assertTrue(stored.toString(), stored.has("signaturein") && stored.get("signaturein").getAsString().startsWith("https://"));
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
        // The media list's first holder carries the add button that starts the picker.
        media.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.item_edit_media_btn_add).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("intent_injury_media", photos(activity, "record.jpg")));
        ((Spinner) activity.findViewById(R.id.immunisation_spn_time)).setSelection(1);

        // Saving starts FileUploadService, and running it here sends the record.
        activity.findViewById(ViewIds.toolbar_btn_right).performClick();
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);
        StandInBackend.idleUntil(activity::isFinishing);

        String stored = rule.stored("immunisations").toString();
        // The record must carry the child's id.
        assertTrue(stored.contains(AVA));
        // Birth is expected from position 1 of the time spinner.
        assertTrue(stored.contains("Birth"));
    }
}
