/*
 * Handles clicks in the post detail screen in two modes chosen by type: type 0 selects the tag of
 * the clicked view, and any other value opens the camera screen.
 */
package app.ui.dialog;

import android.content.Intent;
import android.view.View;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.ui.camera.CameraActivity;
import au.com.dortelio.ui.postdetails.PostDetailActivity;

import java.util.ArrayList;

public final class PostDetailCameraClickListener implements View.OnClickListener {

    public final int type;

    public final PostDetailActivity activity;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                activity.showProgress();
                // The clicked view must carry a tag, or toString() throws.
                activity.selectedTag = view.getTag().toString();
                activity.onTagSelected();
                return;
            default:
                // The current selection is passed on as an extra, so the camera screen starts with
                // it.
                ArrayList<MediaEntity> list = activity.getSelectedMedia();
                Intent intent = new Intent(activity, CameraActivity.class);
                intent.putExtra("intent_camera_show_video", true);
                intent.putExtra("intent_camera_show_pdf", false);
                intent.putExtra("intent_camera_show_mp3", false);
                intent.putExtra("intent_camera_return_result", true);
                intent.putExtra("intent_is_from_injury", true);
                intent.putExtra("intent_camera_media_selected", list);
                // The result comes back to the activity's onActivityResult under request code 108.
                activity.startActivityForResult(intent, 108);
                return;
        }
    }

    public PostDetailCameraClickListener(PostDetailActivity postdetailactivity, int type) {
        this.type = type;
        activity = postdetailactivity;
    }
}
