/*
 * Presenter bound to a ReportListView, adding nothing to the inherited behaviour.
 */
package app.report5;

import app.mvp.BasePresenter;

public final class TemperatureReportPresenter extends BasePresenter<ReportListView> {

}
