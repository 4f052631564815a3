package app.sytalio.report;

import app.mvp.BasePresenter;

/**
 * Carries the sytalio report's view; the fragment makes the requests and the callbacks report
 * back through this presenter's view.
 */
public final class ReportPresenter extends BasePresenter<SytalioReportView> {
}
