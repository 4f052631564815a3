package app.childdocument;

import app.mvp.BaseView;

/**
 * Screen for uploading a child document; it can also enable or disable the upload control.
 */
public interface ChildDocumentView extends BaseView {
    void setUploadEnabled(boolean enabled);
}
