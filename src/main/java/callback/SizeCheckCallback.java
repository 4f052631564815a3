package callback;

/**
 * Answer of MediaUploader.checkMediaSizes: whether the files may be uploaded, and the message to
 * show about them (a string resource id, or -1 for none).
 */
public interface SizeCheckCallback {
    void onSizeChecked(boolean isValid, int msgId);
}
