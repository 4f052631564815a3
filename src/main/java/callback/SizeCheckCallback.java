package callback;

/**
 * Result of MediaUploader.checkMediaSizes: whether the media may be uploaded, and the string
 * resource of the message to show, or -1 for none.
 */
public interface SizeCheckCallback {
    void onSizeChecked(boolean valid, int messageRes);
}
