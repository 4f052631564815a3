package app.report.bottle;

import app.mvp.BasePresenter;

/**
 * Carries the bottle report's view; the fragment makes the requests and the callbacks report back
 * through this presenter's view.
 */
public final class BottleReportPresenter extends BasePresenter<BottleReportView> {
}
