/*
 * Handles the two buttons on a QIP question row. payload holds the row's View for kind 0 or the
 * question tag for kind 1. Kind 0 keeps the row's upload button and media count text on the
 * activity and opens the media editor with that row's media. Kind 1 uploads the row's media and
 * hands the results to a QipUploadListener, which later sends the update.
 */
package app.qip;

import android.content.Intent;
import android.view.View;

import app.childcare.api.MediaUploader;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.editmedia.EditMediaActivity;
import au.com.dortelio.ui.qip.QIPActivity;

import java.io.Serializable;
import java.util.List;

public final class QipClickListener implements View.OnClickListener {
    // 0 opens the media editor, 1 uploads the selected media.
    public final int kind;
    public final QIPActivity activity;
    public final int requestCode;
    public final int position;
    public final Object payload;

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                {
                    QIPActivity activity = this.activity;
                    View itemView = (View) this.payload;
                    int requestCode = this.requestCode;
                    final int position = this.position;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                    // Overwrites any earlier row's widgets kept on the activity, so only the most
                    // recently opened row is held there.
                    activity.mediaUploadButton = itemView.findViewById(R.id.qip_btn_upload);
                    activity.mediaCountText = itemView.findViewById(R.id.qip_tv_qa_media);
                    List argsList = activity.getQaMedia(position);
                    Intent intent = new Intent(activity, EditMediaActivity.class);
                    intent.putExtra("intent_camera_show_video", false);
                    intent.putExtra("intent_camera_media_selected", (Serializable) argsList);
                    // The editor's result returns under the requestCode given at construction, so
                    // rows can be told apart by code.
                    activity.startActivityForResult(intent, requestCode);
                    break;
                }
            case 1:
                {
                    QIPActivity activity = this.activity;
                    final int requestCode2 = this.requestCode;
                    int currentCount = this.position;
                    String qaTag = (String) this.payload;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(qaTag, "$qaTag");
                    List currentMedia = activity.getQaMedia(currentCount);
                    // value is true when the row's list is null or empty. Only a non-empty list is
                    // uploaded, and other clicks do nothing.
                    Boolean value = !(currentMedia != null && !currentMedia.isEmpty());
                    if (value == false) {
                        // Shown only if not already added, since showing an added dialog fragment
                        // again throws IllegalStateException.
                        if (!activity.loadingView.isAdded()) {
                            activity.loadingView.show(activity.getSupportFragmentManager(), "");
                        }
                        // Cleared before the upload starts. QipUploadListener checks it on success
                        // and drops the update if it has been set again meanwhile.
                        activity.hasMediaChanges = false;
                        QipUploadListener uploadListener = new QipUploadListener(activity, requestCode2, qaTag);
                        // The empty string, null, false and 48 are passed to MediaUploader's
                        // defaults helper as they stand.
                        MediaUploader.startUploadWithDefaults(new MediaUploader(), activity, (List<MediaEntity>) currentMedia,
                                uploadListener, "", null, false, 48);
                    }
                    break;
                }
        }
    }

    /**
     * Kind 0: i is the editor's request code, i2 the row position whose media is edited.
     */
    public QipClickListener(QIPActivity qIPActivity, View view, int i, int i2) {
        this.kind = 0;
        this.activity = qIPActivity;
        this.payload = view;
        this.requestCode = i;
        this.position = i2;
    }
    /**
     * Kind 1: i is the request code forwarded to the upload listener, i2 the row whose media is
     * uploaded, and str the question tag.
     */
    public QipClickListener(QIPActivity qIPActivity, int i, int i2, String str) {
        this.kind = 1;
        this.activity = qIPActivity;
        this.requestCode = i;
        this.position = i2;
        this.payload = str;
    }
}
