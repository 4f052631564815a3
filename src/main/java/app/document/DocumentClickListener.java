/*
 * Handles clicks on a document detail screen, with the action chosen by the type given at
 * construction. Type 0 either sends an acknowledgment request through Retrofit, whose result
 * arrives at the presenter's acknowledgeCallback, or, when the document has questions, opens
 * DocumentQuestionActivity for a result. Any other type prints the detail WebView's content
 * through the system print service.
 */
package app.document;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;

import app.api.ApiClient;
import app.childcare.api.UserPrefs;
import retrofit2.Call;
import app.resources.ViewIds;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.ui.documents.details.DocumentDetailActivity;
import au.com.dortelio.ui.documents.questions.DocumentQuestionActivity;

import com.google.gson.JsonObject;

import java.util.Objects;

public final class DocumentClickListener implements View.OnClickListener {

    // 0 acknowledges the document or opens its questions, any other value prints it
    public final int type;
    public final DocumentDetailActivity activity;

    public DocumentClickListener(final DocumentDetailActivity ctx,
                                 final int type) {
        this.type = type;
        activity = ctx;
    }

    @Override
    public final void onClick(final View view) {
        switch (type) {
            case 0: {
                final DocumentDetailActivity activity = this.activity;
                final SettingEntity document = activity.document;
                // Documents without questions are acknowledged directly; documents with questions
                // go to the question screen instead.
                if (document.getQuestions() == null) {
                    final DocumentPresenter presenter = activity.getPresenter();
                    // requireNonNull throws NullPointerException when the document has no id,
                    // before any progress is shown.
                    final String docId = Objects.requireNonNull(activity.document.getDocId());
                    final boolean isStaff = activity.getStaffFlag() != 0;
                    final DocumentView documentView = presenter.view;
                    if (documentView != null) {
                        // Progress is shown before the request is enqueued, and
                        // acknowledgeCallback hides it when the response arrives.
                        documentView.showProgress();
                    }
                    final JsonObject object = new JsonObject();
                    final JsonObject wrapper = new JsonObject();
                    // Both request kinds share these four credential fields. The branch below adds
                    // the fields specific to each kind and picks the wrapper key, "staff" or
                    // "user", that goes with the endpoint it calls.
                    object.addProperty("Id", UserPrefs.getUserId());
                    object.addProperty("Token", UserPrefs.getUserToken());
                    object.addProperty("DocumentId", docId);
                    object.addProperty("CentreId", UserPrefs.getCentreId());
                    final Call<BaseEntity> call;
                    if (isStaff) {
                        object.addProperty("Surname", UserPrefs.getSurname());
                        object.addProperty("Firstname", UserPrefs.getFirstName());
                        wrapper.add("staff", object);
                        call = new ApiClient().service.acknowledgeStaffDocument(wrapper);
                    } else {
                        object.addProperty("UserType", UserPrefs.getUserType());
                        wrapper.add("user", object);
                        call = new ApiClient().service.acknowledgeUserDocument(wrapper);
                    }
                    call.enqueue(presenter.acknowledgeCallback);
                } else {
                    final Intent intent = new Intent(activity, DocumentQuestionActivity.class);
                    // The document is passed as a Parcelable, so SettingEntity must implement it
                    // or the cast fails. The result comes back under request code 1111.
                    intent.putExtra("INTENT_DOCUMENT_QUESTION", (Parcelable) activity.document);
                    intent.putExtra("intent_document_staff", activity.getStaffFlag());
                    activity.startActivityForResult(intent, 1111);
                }
                return;
            }
            default: {
                final DocumentDetailActivity activity2 = this.activity;
                // "print" is the name of the print system service. With no attached context the
                // manager stays null, and nothing is printed.
                final Context context = activity2.getAttachedContext();
                final PrintManager printManager = (PrintManager) (context == null
                        ? null
                        : context.getSystemService("print"));
                final WebView webView = (WebView) activity2.findCachedViewById(
                        ViewIds.document_detail_wv);
                SettingEntity mDocument = activity2.document;
                String title = Objects.requireNonNull(mDocument.getTitle());
                // The adapter renders whatever the WebView currently shows, and the document's
                // title names the print job.
                final PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(title);
                if (printManager != null) {
                    mDocument = activity2.document;
                    title = Objects.requireNonNull(mDocument.getTitle());
                    printManager.print(title,
                                       printAdapter,
                                       new PrintAttributes.Builder().build());
                }
                return;
            }
        }
    }
}
