package app.report;

import app.mvp.BasePresenter;

/**
 * Carries the daily information page's view; the fragment makes the requests and the callbacks
 * report back through this presenter's view.
 */
public final class ReportPresenter extends BasePresenter<ReportView> {
}
