/*
 * View contract for upload progress and a final success flag with message.
 */
package app.post;

import app.mvp.BaseView;

// Interfaces

public interface UploadCallback extends BaseView {
    void onProgress(int progress);

    void onResult(boolean success, String errorMessage);
}
