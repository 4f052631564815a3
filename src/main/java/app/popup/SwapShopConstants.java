package app.popup;

import android.content.DialogInterface;

import au.com.dortelio.services.FileUploadService;

/**
 * Shared values of the swap shop item screen.
 */
public final class SwapShopConstants {
    /**
     * Dismissing the upload dialog marks the upload cancelled, so a finished upload saves nothing.
     */
    public static final DialogInterface.OnDismissListener DEFAULT_LISTENER = dialog -> FileUploadService.cancelled = true;

    private SwapShopConstants() {
    }
}
