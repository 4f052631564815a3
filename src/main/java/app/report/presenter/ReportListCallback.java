/*
 * Passes loaded reports to the report presenter's view and drops them when no view is attached.
 * Lombok generates the constructor, which takes the presenter.
 */
package app.report.presenter;

import app.childcare.api.ApiHelper;

import au.com.dortelio.entity.ReportEntity;

import java.util.List;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class ReportListCallback implements ApiHelper.ReportListener {
    public final ReportPresenter presenter;

    @Override
    public void onReportsLoaded(List<ReportEntity> listData) {
        if (presenter.view != null) {
            presenter.view.showReports(listData);
        }
    }
}
