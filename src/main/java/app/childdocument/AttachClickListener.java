/*
 * Handles the two click actions of the child-document upload screen, chosen by action. A value of
 * 0 opens a date picker that writes into the time field. Any other value starts the camera screen
 * for picking attachments, which returns its result to the activity under request code 108.
 */
package app.childdocument;

import android.content.Intent;
import android.view.View;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.ui.camera.CameraActivity;
import au.com.dortelio.ui.childdocument.add.UploadChildDocumentActivity;
import au.com.dortelio.ui.view.CustomEditText;

import java.util.ArrayList;
import java.util.Date;

import app.resources.ViewIds;
import app.childcare.api.AppUtils;

public final class AttachClickListener implements View.OnClickListener {
    // 0 opens the date picker, any other value opens the camera for attachments
    public final int action;
    public final UploadChildDocumentActivity activity;

    public AttachClickListener(UploadChildDocumentActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                AppUtils.INSTANCE.showDatePicker(activity,
                        (CustomEditText) activity.findCachedViewById(ViewIds.upload_child_document_tv_time),
                        new Date(), null, true, false, false, null);
                return;
            }
            default: {
                // The activity's current media list is passed along so the camera screen starts
                // with those items already selected. PDF picking is turned on while video and MP3
                // are turned off.
                ArrayList<MediaEntity> list = activity.medias;
                Intent intent = new Intent(activity, CameraActivity.class);
                intent.putExtra("intent_camera_show_video", false);
                intent.putExtra("intent_camera_show_pdf", true);
                intent.putExtra("intent_camera_show_mp3", false);
                intent.putExtra("intent_camera_return_result", true);
                intent.putExtra("intent_is_from_injury", true);
                intent.putExtra("intent_camera_media_selected", list);
                activity.startActivityForResult(intent, 108);
                return;
            }
        }
    }
}
