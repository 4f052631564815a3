/*
 * View contract for the upload flow: a BaseView that is told whether the upload submission
 * succeeded.
 */
package app.upload2;

import app.mvp.BaseView;

public interface UploadView extends BaseView {
    void showUploadResult(boolean success);
}
