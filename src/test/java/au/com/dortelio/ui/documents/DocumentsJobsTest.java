/*
 * Drives the document, feedback and form screens under Robolectric against the StandInBackend
 * rule. Tests seed records into rule.backend.store(), sign in as staff or parent, and open a
 * screen with the extras the app sends: intent_document_staff picks the list type, and
 * intent_curriculum_program_id or intent_program_detail carries a record id. Each test waits with
 * StandInBackend.idleUntil before checking rule.stored. Flows that cross screens build the next
 * activity from shadowOf(...).getNextStartedActivity(), so each screen receives exactly what the
 * previous one sent. signedForm must seed the form and sign in before fillSignedForm types into
 * it, while acknowledgedAndReopened and feedback return only after the saved state shows.
 */
package au.com.dortelio.ui.documents;

import static au.com.dortelio.ui.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.documents.staffadd.StaffAddDocumentActivity;
import au.com.dortelio.ui.documents.details.DocumentDetailActivity;
import au.com.dortelio.ui.documents.questions.DocumentQuestionActivity;
import au.com.dortelio.ui.forms.details.FormDetailsActivity;
import au.com.dortelio.ui.forms.list.FormListActivity;

import au.com.dortelio.ui.documents.list.DocumentActivity;
import au.com.dortelio.ui.feedback.FeedbackActivity;

import backend.Store;

import au.com.dortelio.ui.TaskList;
import au.com.dortelio.ui.Signatures;
import au.com.dortelio.ui.view.SignatureView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import support.StandInBackend;

/**
 * Documents and forms: the staff document list shows what the backend holds; a staff member's
 * added document is stored; a filled and signed form reaches the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsJobsTest {
    /**
     * Holds the backend each test seeds through rule.backend.store() and reads back through
     * rule.stored.
     */
    @Rule
    public StandInBackend rule = new StandInBackend();

    @Test
    public void staffDocumentsListShowsTheCentresStaffDocuments() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // As SelectTaskFragment opens it: type 2, the staff documents.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentActivity.class)
                .putExtra("intent_document_staff", 2);
        DocumentActivity activity = Robolectric.buildActivity(DocumentActivity.class, intent).setup().get();

        // getDocuments is awaited as non-null before its size is checked, so the check does not
        // race the load.
        StandInBackend.idleUntil(() -> activity.getDocuments() != null);

        // The store holds more documents than this, as the feedback tests reach index 2, so a
        // count of one shows type 2 narrows the list.
        assertEquals(1, activity.getDocuments().size());
        assertEquals("Staff Handbook", activity.getDocuments().get(0).getTitle());
    }

    @Test
    public void acknowledgingAStaffDocumentIsStored() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // The filter button is the acknowledge button on the details; GONE on the reopened screen
        // means the stored document counts as acknowledged by this user.
        assertEquals(View.GONE, acknowledgedAndReopened(2, "5f0000000000000000000302").findViewById(R.id.toolbar_btn_filter).getVisibility());
    }

    @Test
    public void acknowledgingACentreDocumentAsAParentIsStored() throws Exception {
        rule.signIn("parent@example.com", "parent123");
        assertEquals(View.GONE, acknowledgedAndReopened(0, "5f0000000000000000000304").findViewById(R.id.toolbar_btn_filter).getVisibility());
    }

    /** A document acknowledged from its detail (opened as NotificationsFragment opens it, staff or not), then reopened. */
    private DocumentDetailActivity acknowledgedAndReopened(int staff, String userId) throws Exception {
        // The same new id goes into _id, wrapped by Store.oid, and into docId, and the detail
        // intent passes it as intent_curriculum_program_id.
        String id = Store.newId();
        JsonObject document = new JsonObject();
        document.add("_id", Store.oid(id));
        document.addProperty("docId", id);
        document.addProperty("centreid", "5f0000000000000000000001");
        // Any non-zero staff value seeds a staff document and zero a centre one, so the staff call
        // with 2 and the parent call with 0 cover both kinds.
        document.addProperty("doctype", staff != 0 ? "staff" : "centre");
        document.addProperty("title", "Child Safe Code of Conduct");
        rule.backend.store().insert("documents", document);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentDetailActivity.class)
                .putExtra("intent_curriculum_program_id", id)
                .putExtra("intent_document_staff", staff);
        DocumentDetailActivity activity = Robolectric.buildActivity(DocumentDetailActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.toolbar_txt_title);
        // The title appearing is taken as the sign the document has loaded, before its acknowledge
        // button is pressed.
        StandInBackend.idleUntil(() -> "Child Safe Code of Conduct".contentEquals(title.getText()));

        activity.findViewById(R.id.toolbar_btn_filter).performClick();
        // Waits on the seeded object until userId appears anywhere in its JSON, which needs the
        // store to change that same object in place.
        StandInBackend.idleUntil(() -> document.toString().contains(userId));
        // Reopened, the document is not offered for acknowledging again.
        DocumentDetailActivity reopened = Robolectric.buildActivity(DocumentDetailActivity.class, intent).setup().get();
        TextView shown = reopened.findViewById(R.id.toolbar_txt_title);
        StandInBackend.idleUntil(() -> "Child Safe Code of Conduct".contentEquals(shown.getText()));
        // Returned only after the reopened screen has loaded, so callers check its toolbar against
        // the stored acknowledgement.
        return reopened;
    }

    @Test
    public void feedbackOnAStaffDocumentAndAPolicyIsStored() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // The staff documents from the task list, the useful documents (0) as the menu opens them.
        feedback(TaskList.tap(rule, R.string.staff_document), "Staff Handbook", "Page 4 is out of date");
        // Type 0 opens the useful documents, whose first entry must be the Sun Protection Policy.
        feedback(new Intent(RuntimeEnvironment.getApplication(), DocumentActivity.class).putExtra("intent_document_staff", 0),
                "Sun Protection Policy", "Add the hat rule");

        List<JsonObject> stored = rule.stored("feedback");
        // One feedback record per call, in send order: the handbook's first, then the policy's.
        assertEquals(2, stored.size());
        assertEquals("Page 4 is out of date", stored.get(0).get("feedback").getAsString());
        // The document ids are checked against store positions: index 2 is the Staff Handbook and
        // index 0 the Sun Protection Policy, matching the titles feedback asserts.
        assertEquals(Store.idOf(rule.stored("documents").get(2)), stored.get(0).get("documentid").getAsString());
        assertEquals(Store.idOf(rule.stored("documents").get(0)), stored.get(1).get("documentid").getAsString());
    }

    @Test
    public void feedbackOnAStaffDocumentOpenedByItsIdIsStored() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // Index 2 is the Staff Handbook, as in the previous test.
        String id = Store.idOf(rule.stored("documents").get(2));
        // As NotificationsFragment opens a staff document by its id.
        DocumentDetailActivity detail = Robolectric.buildActivity(DocumentDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), DocumentDetailActivity.class)
                .putExtra("intent_curriculum_program_id", id)
                .putExtra("intent_document_staff", 2)).setup().get();
        TextView title = detail.findViewById(R.id.toolbar_txt_title);
        StandInBackend.idleUntil(() -> "Staff Handbook".contentEquals(title.getText()));
        // The details toolbar's right button opens feedback, and the started intent is given to
        // FeedbackActivity, so it carries the document id later stored as documentid.
        detail.findViewById(R.id.toolbar_btn_right).performClick();
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_edt_msg)).setText("Page 4 is out of date");

        activity.findViewById(R.id.feedback_btn_send).performClick();
        StandInBackend.idleUntil(activity::isFinishing);
        assertEquals(id, rule.stored("feedback").get(0).get("documentid").getAsString());
    }

    /** Feedback sent on the list's document from its detail screen's feedback button. */
    private void feedback(Intent documents, String title, String text) throws Exception {
        DocumentActivity list = Robolectric.buildActivity(DocumentActivity.class, documents).setup().get();
        StandInBackend.idleUntil(() -> list.getDocuments() != null);
        assertEquals(title, list.getDocuments().get(0).getTitle());
        // onItemClick is called directly with the first document at position 0, in place of laying
        // out and touching the list.
        list.onItemClick(list.getDocuments().get(0), list.findViewById(R.id.document_recycler_view), 0);
        DocumentDetailActivity detail = Robolectric.buildActivity(DocumentDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.toolbar_btn_right).performClick();
        // Both the details and the feedback screen are built from the intents their callers
        // started, so the document id passes along unchanged.
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.feedback_edt_msg)).setText(text);

        activity.findViewById(R.id.feedback_btn_send).performClick();
        StandInBackend.idleUntil(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void formListShowsTheCentresForms() throws Exception {
        JsonObject form = new JsonObject();
        form.addProperty("centreid", "5f0000000000000000000001");
        form.addProperty("formname", "Excursion consent");
        form.addProperty("formdescription", "Consent for the park walk");
        rule.backend.store().insert("forms", form);
        // Signing in after the insert means the list loads with the new form already stored.
        rule.signIn("staff@example.com", "staff123");
        FormListActivity activity = Robolectric.buildActivity(FormListActivity.class).setup().get();

        assertEquals(1, rows(activity, R.id.form_builder_rv));
    }

    @Test
    public void documentAddedByStaffIsStoredAndListedInMyDocuments() throws Exception {
        rule.signIn("staff@example.com", "staff123");
        // As the settings "My document" entry opens it: type 1, the staff member's own documents.
        DocumentActivity list = Robolectric.buildActivity(DocumentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DocumentActivity.class)
                        .putExtra("intent_document_staff", 1)).setup().get();
        // The toolbar's right button opens the add screen, and its intent is kept as opened so the
        // result can be handed back under it.
        list.findViewById(R.id.toolbar_btn_right).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        StaffAddDocumentActivity activity = Robolectric.buildActivity(StaffAddDocumentActivity.class, opened).setup().get();
        ((EditText) activity.findViewById(R.id.staff_add_document_item_edt_title)).setText("First aid certificate");
        ((EditText) activity.findViewById(R.id.staff_add_document_item_edt_des)).setText("Valid to 2029");

        activity.findViewById(R.id.toolbar_btn_right).performClick();
        // The upload service the screen starts (no media here) is run as Android would run it.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // create followed by startCommand with flags 0 and start id 1 runs the service the save
        // started; after that the document is found among the stored ones.
        Robolectric.buildService(FileUploadService.class, upload).create().startCommand(0, 1);
        StandInBackend.idleUntil(activity::isFinishing);
        assertTrue(rule.stored("documents").toString().contains("First aid certificate"));

        // receiveResult hands the add screen's result code and intent back to the list, keyed by
        // the intent it started, after which the new document is expected first.
        shadowOf(list).receiveResult(opened, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        StandInBackend.idleUntil(() -> list.getDocuments() != null && !list.getDocuments().isEmpty());
        assertEquals("First aid certificate", list.getDocuments().get(0).getTitle());
    }

    @Test
    public void filledSignedFormIsSubmitted() throws Exception {
        // fillSignedForm presses send, and the alert that follows must be confirmed with its
        // positive button before anything is stored.
        fillSignedForm(Robolectric.buildActivity(FormDetailsActivity.class, signedForm()).setup().get());
        StandInBackend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The wait reads this list reference, so it only ends if the store adds the submission to
        // the same list.
        List<JsonObject> answers = rule.backend.store().list("formsubmissions");
        StandInBackend.idleUntil(() -> !answers.isEmpty());
        String stored = rule.stored("formsubmissions").get(0).toString();
        // The submission must name the form's id and hold the typed answer; the whole record is
        // the failure message.
        assertTrue(stored, stored.contains(Store.idOf(rule.stored("forms").get(0))) && stored.contains("Red"));
        assertTrue(stored, !rule.stored("formsubmissions").get(0).get("signature").getAsString().isEmpty());
        // Each answer holds its type, name, value and text alone, not the form's field settings.
        String response = rule.stored("formsubmissions").get(0).get("formresponse").getAsString();
        // formresponse is itself a string of JSON, so it is parsed before its first answer is
        // examined.
        assertFalse(response, JsonParser.parseString(response).getAsJsonArray().get(0).getAsJsonObject().has("required"));
    }

    @Test
    public void childPickerAskedBeforeSendingClosesWhenTheScreenTurns() throws Exception {
        // The controller is kept so the activity can be recreated, as on a screen turn.
        ActivityController<FormDetailsActivity> form = Robolectric.buildActivity(FormDetailsActivity.class, signedForm()).setup();
        fillSignedForm(form.get());
        StandInBackend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // recreate destroys and rebuilds the activity, and idling the main looper lets the rebuilt
        // screen finish restoring before the check.
        form.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is looked up by the DialogFragment class-name tag; null means it was not
        // restored on the new instance.
        assertNull(form.get().getSupportFragmentManager().findFragmentByTag(DialogFragment.class.getName()));
    }

    /** A form asking for a text answer and a signature, signed in as a parent; the intent that opens it. */
    private Intent signedForm() throws Exception {
        JsonObject form = new JsonObject();
        form.addProperty("centreid", "5f0000000000000000000001");
        form.addProperty("formname", "Sun hat consent");
        // With signaturerequired true the form ends in a signature view, which fillSignedForm
        // takes as the last child of the fields layout.
        form.addProperty("signaturerequired", true);
        // formjson holds one required text field labelled Hat colour, and fillSignedForm finds its
        // view by that label as a tag.
        form.add("formjson", JsonParser.parseString("[{\"type\": \"text\", \"label\": \"Hat colour\", \"required\": true}]"));
        rule.backend.store().insert("forms", form);
        // Signing in as a parent after the insert, so the form is stored before any screen loads
        // it.
        rule.signIn("parent@example.com", "parent123");
        // As FormListActivity and the side menu open it: by the form's id.
        return new Intent(RuntimeEnvironment.getApplication(), FormDetailsActivity.class)
                .putExtra("intent_program_detail", Store.idOf(form));
    }

    /** Answers and signs the form once it shows, and presses send. */
    private static void fillSignedForm(FormDetailsActivity activity) throws Exception {
        LinearLayout fields = activity.findViewById(R.id.form_details_ln);
        // The fields are built only once the form has loaded, so the tagged field is awaited
        // before typing.
        StandInBackend.idleUntil(() -> fields.findViewWithTag("Hat colour") != null);
        ((EditText) fields.findViewWithTag("Hat colour")).setText("Red");
        // The signature view is taken as the layout's last child, after the text field.
        Signatures.sign((SignatureView) fields.getChildAt(fields.getChildCount() - 1));
        activity.findViewById(R.id.form_details_btn_sign_in).performClick();
    }

    @Test
    public void documentQuestionsAnsweredByAParentAcknowledgeIt() throws Exception {
        String id = Store.newId();
        // questions maps a key to the question's text; this one question gives the single row the
        // test answers.
        JsonObject document = JsonParser.parseString("{\"centreid\": \"5f0000000000000000000001\", \"doctype\": \"policy\", "
                + "\"title\": \"Sleep Policy\", \"questions\": {\"question1\": \"Have you read the policy?\"}}").getAsJsonObject();
        document.add("_id", Store.oid(id));
        document.addProperty("docId", id);
        rule.backend.store().insert("documents", document);
        rule.signIn("parent@example.com", "parent123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentDetailActivity.class)
                .putExtra("intent_curriculum_program_id", id);
        DocumentDetailActivity detail = Robolectric.buildActivity(DocumentDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.toolbar_txt_title);
        StandInBackend.idleUntil(() -> "Sleep Policy".contentEquals(title.getText()));
        // A document with questions opens the question screen instead of acknowledging.
        detail.findViewById(R.id.toolbar_btn_filter).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        DocumentQuestionActivity activity = Robolectric.buildActivity(DocumentQuestionActivity.class, opened).setup().get();
        LinearLayout questions = activity.findViewById(R.id.document_question_ll_quests);
        ((SwitchCompat) questions.getChildAt(0).findViewById(R.id.item_document_question_ans)).setChecked(true);

        // With the answer switched on, the toolbar's right button submits the answers.
        activity.findViewById(R.id.toolbar_btn_right).performClick();
        // Waits on the seeded object gaining a track array, which again needs the store to change
        // that object in place.
        StandInBackend.idleUntil(() -> document.has("track"));

        // rule.stored with an id fetches that single document; its track must hold the id
        // acknowledgingACentreDocumentAsAParentIsStored passes for the parent.
        assertTrue(rule.stored("documents", id).getAsJsonArray("track").toString().contains("5f0000000000000000000304"));
    }
}
