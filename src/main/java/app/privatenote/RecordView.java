/*
 * View contract that learns whether the server confirmed the record action.
 */
package app.privatenote;

import app.mvp.BaseView;

public interface RecordView extends BaseView {
    void showRecorded(boolean recorded);
}
