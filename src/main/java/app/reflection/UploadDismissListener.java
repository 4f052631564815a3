/*
 * A shared dismiss listener that sets FileUploadService.cancelled whenever a dialog using it is
 * dismissed, for any reason. It holds no state, so the single INSTANCE is reused.
 */
package app.reflection;

import android.content.DialogInterface;

import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.ui.reflections.addreflection.ReflectionActivity;

public final class UploadDismissListener implements DialogInterface.OnDismissListener {

    public static final UploadDismissListener INSTANCE = new UploadDismissListener();

    @Override
    public final void onDismiss(DialogInterface it) {
        Object companion = ReflectionActivity.Companion;
        FileUploadService.cancelled = true;
    }
}
