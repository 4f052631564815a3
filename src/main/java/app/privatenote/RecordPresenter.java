/*
 * Presenter for the record view; RecordedCallback reads its view field.
 */
package app.privatenote;

import app.mvp.BasePresenter;

public final class RecordPresenter extends BasePresenter<RecordView> {
}
