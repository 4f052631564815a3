package app.report;

import app.childcare.api.ApiHelper;
import au.com.dortelio.entity.ReportEntity;

import java.util.List;

/**
 * Hands the loaded daily reports to the view, to be appended when loadMore is set.
 */
public final class ReportCallback implements ApiHelper.ReportListener {
    public final ReportPresenter presenter;
    public final boolean loadMore;

    public ReportCallback(ReportPresenter presenter, boolean loadMore) {
        this.presenter = presenter;
        this.loadMore = loadMore;
    }

    @Override
    public void onReportsLoaded(List<ReportEntity> list) {
        ReportView view = presenter.view;
        if (view != null) {
            view.showReports(list, loadMore);
        }
    }
}
