/*
 * Forwards the clicked view to the activity's onModeSelected. The switch on clickId has two
 * branches, but both make the same call, so every id acts alike.
 */
package app.camera;

import android.view.View;

import au.com.dortelio.ui.camera.CameraActivity;

public final class CameraViewClickListener implements View.OnClickListener {
    public final CameraActivity activity;
    public final int clickId;

    public CameraViewClickListener(CameraActivity activity, int id) {
        this.clickId = id;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        // Id 0 and any other id end in the same onModeSelected call.
        switch (clickId) {
            case 0: {
                CameraActivity cameraActivity = this.activity;
                int camera_flag = CameraActivity.CAMERA_FLAG;

                cameraActivity.onModeSelected(it);
                return;
            }
            default: {
                CameraActivity cameraActivity = this.activity;
                int camera_flag = CameraActivity.CAMERA_FLAG;

                cameraActivity.onModeSelected(it);
                return;
            }
        }
    }
}
