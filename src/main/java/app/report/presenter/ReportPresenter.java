/*
 * Report presenter typed to `ReportView`, with all behaviour inherited from `BasePresenter`.
 */
package app.report.presenter;

import app.mvp.BasePresenter;

public final class ReportPresenter extends BasePresenter<ReportView> {
}
