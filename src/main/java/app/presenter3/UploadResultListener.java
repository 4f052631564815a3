/*
 * Receives upload service results for one program's evaluation media on the program detail screen.
 * Code 200 moves the activity's loading dialog progress. Code 201 either submits the evaluation
 * with the uploaded media URL through the activity's view model or shows a failure message, and
 * then closes the loading view. The listener reads activity state directly: mLoadingView, mProgram
 * and the evaluation dialog view.
 */
package app.presenter3;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ProgramEntity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.programdetails.ProgramDetailActivity;
import au.com.dortelio.ui.view.CustomEditText;

import app.resources.ViewIds;

import app.upload.UploadResultReceiver;

import loadingdialog.LoadingDialogFragment;

public final class UploadResultListener implements UploadResultReceiver.ResultListener {
    public final ProgramDetailActivity activity;
    public final ProgramEntity.Program program;

    public UploadResultListener(ProgramDetailActivity programDetailActivity, ProgramEntity.Program program2) {
        this.activity = programDetailActivity;
        this.program = program2;
    }

    // 200 reports the upload progress, 201 the final result
    @Override
    public void onResult(int resultCode, Bundle data) {
        // A missing bundle is reported as a failed upload for any result code, progress included.
        if (data == null) {
            this.activity.showMessage(R.string.injury_report_media_fails);
            return;
        }
        // Codes other than 200 and 201 are ignored.
        if (resultCode != 200) {
            if (resultCode == 201) {
                if (data.getBoolean("intent_upload_service_success")) {
                    if (FileUploadService.cancelled) {
                        ProgramDetailActivity.dismissLoadingView(this.activity);
                        return;
                    }
                    String string = data.getString("intent_upload_service_media_url");
                    if (string == null) {
                        // A missing URL is submitted as an empty string.
                        string = "";
                    }
                    EvaluationPresenter viewModel = this.activity.getViewModel();
                    BaseEntity programEntity = this.activity.mProgram;
                    String id = programEntity.getId();
                    ProgramEntity.Program program2 = this.program;
                    String categoryId = program2.getCategoryId();
                    String groupTitle = this.program.getGroupTitle();
                    Editable editable = null;
                    View evaluationView = this.activity.getEvaluationView();
                    // Reads the text typed in the evaluation dialog. If the dialog view or its
                    // field is absent, editable stays null and String.valueOf turns it into
                    // "null".
                    AppCompatEditText appCompatEditText = evaluationView == null ? null : (CustomEditText) evaluationView.findViewById(ViewIds.dialog_program_evaluation_edt);
                    if (appCompatEditText != null) {
                        editable = appCompatEditText.getText();
                    }
                    // Submits the screen program's id, this row's category id and group title, the
                    // evaluation text and the uploaded media URL.
                    viewModel.submitEvaluation(id, categoryId, groupTitle, String.valueOf(editable), string);
                    ProgramDetailActivity.dismissLoadingView(this.activity);
                    return;
                }
                this.activity.showMessage(R.string.injury_report_media_fails);
                ProgramDetailActivity.dismissLoadingView(this.activity);
            }
        } else {
            // Bundle.getInt returns 0 when the progress key is absent.
            int progress = data.getInt("intent_upload_service_progress");
            LoadingDialogFragment loadingView = this.activity.mLoadingView;
            loadingView.setProgress(progress);
        }
    }
}
