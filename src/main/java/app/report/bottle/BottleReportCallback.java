/*
 * Forwards the reports from the bottle report request to the presenter's current view, and drops
 * them if the presenter holds no view.
 */
package app.report.bottle;

import au.com.dortelio.entity.ReportEntity;

import app.childcare.api.ApiHelper;

import java.util.List;

public final class BottleReportCallback implements ApiHelper.ReportListener {

    public final BottleReportPresenter presenter;

    public BottleReportCallback(BottleReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReportsLoaded(List<ReportEntity> list) {
        BottleReportView view = presenter.view;
        if (view != null) {
            view.showReports(list);
        }
    }
}
