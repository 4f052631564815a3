/*
 * View contract that learns whether adding a document succeeded.
 */
package app.document2;

import app.mvp.BaseView;

public interface AddDocumentView extends BaseView {
    void showDocumentAdded(boolean added);
}
