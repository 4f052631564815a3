/*
 * Records the camera surface view's height and width into CameraFragment's viewHeight and
 * viewWidth after layout has run. The listener unregisters on its first callback, so it acts once
 * per registration.
 */
package app.camera;

import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import app.resources.ViewIds;

public final class CameraLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final CameraFragment cameraFragment;

    @Override
    public void onGlobalLayout() {
        SurfaceView surfaceView =
                (SurfaceView) cameraFragment.findCachedView(ViewIds.camera_surface_view);
        // Removed before reading, so later layout passes never call back. getHeight and getWidth
        // are valid here because the callback runs after layout.
        surfaceView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Capture the surface size only on the first layout pass
        if (cameraFragment.viewHeight ==
                0) {
            cameraFragment.viewHeight =
                    ((SurfaceView)
                            cameraFragment.findCachedView(ViewIds.camera_surface_view)).getHeight();

            cameraFragment.viewWidth =
                    ((SurfaceView)
                            cameraFragment.findCachedView(ViewIds.camera_surface_view)).getWidth();
        }
    }

    public CameraLayoutListener(CameraFragment cameraFragment) {
        this.cameraFragment = cameraFragment;
    }
}
