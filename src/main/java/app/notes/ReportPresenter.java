/*
 * Presenter for the report list; it adds nothing to the base presenter.
 */
package app.notes;

import app.mvp.BasePresenter;

public final class ReportPresenter extends BasePresenter<ReportListView> {
}
