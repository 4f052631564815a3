/*
 * Receives progress and completion reports from the upload service for a child document. Code 200
 * moves the loading dialog's progress. Code 201 either reports failure or, when the service
 * reports success, builds a JSON document from user preferences, the form fields and the child
 * passed in the launching intent. It then posts that document with the API client. The server's
 * answer goes to consumers that are given the screen's presenter, and any other result code is
 * ignored.
 */
package app.childdocument;

import android.os.Bundle;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.childdocument.add.UploadChildDocumentActivity;
import au.com.dortelio.ui.view.CustomEditText;

import app.api.NestedJsonHelper;
import handlers.DocumentUploadErrorConsumer;
import handlers.DocumentUploadedConsumer;
import network.ApiClient;
import app.resources.ViewIds;
import app.upload.UploadResultReceiver;
import app.childcare.api.UserPrefs;

import com.google.gson.JsonObject;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class UploadCallback implements UploadResultReceiver.ResultListener {
    public final UploadChildDocumentActivity activity;

    public UploadCallback(UploadChildDocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        // Without a result bundle nothing can be read, so this is treated as a failed upload. The
        // dismiss call is wrapped so that any exception it throws is swallowed, leaving only the
        // message shown.
        if (resultData == null) {
            activity.showMessage(R.string.injury_report_media_fails);
            try {
                activity.loadingDialog.dismiss();
            } catch (Exception e) {}
        } else {
            switch (resultCode) {
                case 200:
                    // Progress
                    int progress = resultData.getInt("intent_upload_service_progress");
                    activity.loadingDialog.updateProgress(progress);
                    break;

                case 201:
                    // Finish
                    boolean isSuccess = resultData.getBoolean("intent_upload_service_success");
                    if (isSuccess) {
                        // Upload media success
                        String mediaUrl = resultData.getString("intent_upload_service_media_url");
                        // A missing URL, child id or child name is sent as an empty string rather
                        // than null.
                        if (mediaUrl == null) mediaUrl = "";

                        // String.valueOf turns a null field text into the string "null" rather
                        // than failing.
                        String title = String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.upload_child_document_tv_title)).getText());
                        String dateTime = String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.upload_child_document_tv_time)).getText());
                        String comment = String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.upload_child_document_tv_note)).getText());
                        String childId = activity.getIntent().getStringExtra("intent_injury_child");
                        if (childId == null) childId = "";
                        String childName = activity.getIntent().getStringExtra("intent_injury_child_name");
                        if (childName == null) childName = "";

                        ChildDocumentPresenter viewModel = activity.getViewModel();
                        JsonObject document = new JsonObject();
                        document.addProperty("UserId", UserPrefs.getUserId());
                        document.addProperty("Token", UserPrefs.getUserToken());
                        document.addProperty("CentreId", UserPrefs.getCentreId());
                        document.addProperty("Centre", UserPrefs.getCentreName());
                        document.addProperty("Child", childName);
                        document.addProperty("ChildId", childId);
                        document.addProperty("Title", title);
                        document.addProperty("MediaUrl", mediaUrl);
                        // The time field's text is sent as the document's expiry date.
                        document.addProperty("ExpiryDate", dateTime);
                        // The comment is attached through NestedJsonHelper.addAndNest under the
                        // key Comments, with the document also passed under the key document. The
                        // returned object is the request body.
                        JsonObject body = NestedJsonHelper.addAndNest(document, "Comments", comment, "document", document);
                        // The request runs on the IO scheduler, and its result or error is
                        // delivered on the Android main thread.
                        new ApiClient().service.uploadChildDocument(body)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(new DocumentUploadedConsumer(viewModel), new DocumentUploadErrorConsumer(viewModel));
                    } else {
                        // Fail
                        activity.showMessage(R.string.injury_report_media_fails);
                        try {
                            activity.loadingDialog.dismiss();
                        } catch (Exception e) {}
                    }
                    break;
            }
        }
    }
}
