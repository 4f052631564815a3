package app.childdocument;

import app.mvp.BaseView;

/**
 * Screen for uploading a child document; it is told whether the upload succeeded.
 */
public interface ChildDocumentView extends BaseView {
    void showUploadResult(boolean success);
}
