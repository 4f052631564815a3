/*
 * Shows the time since the fragment's recordStartMillis as minutes:seconds in the camera timer
 * view. It reposts itself on mainHandler every 1000 ms.
 */
package app.camera;

import android.widget.TextView;

import app.resources.ViewIds;

import au.com.dortelio.ui.view.CustomTextView;

import java.util.Locale;

public final class CameraTimer implements Runnable {
    public final CameraFragment cameraFragment;

    @Override
    public void run() {
        long timeStampMillis = System.currentTimeMillis();
        long elapsedTimeMillis = timeStampMillis -
                cameraFragment.recordStartMillis;
        // For example, 61,999 ms gives 61 seconds, displayed as "1:01".
        int seconds =
                (int) (elapsedTimeMillis / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;
        TextView view = (CustomTextView)
                cameraFragment.findCachedView(ViewIds.camera_tv_timer);
        // When the view is absent, only the text update is skipped; the loop still reposts.
        if (view != null) {
            view.setText(String.format(Locale.US, "%d:%02d", minutes, seconds));
        }

        cameraFragment.mainHandler.postDelayed(this, 1000);
    }

    public CameraTimer(CameraFragment cameraFragment) {
        this.cameraFragment = cameraFragment;
    }
}
