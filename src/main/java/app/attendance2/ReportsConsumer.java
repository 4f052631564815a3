/*
 * Delivers a loaded list of sunscreen reports to the presenter's current view as an RxJava
 * consumer. With no view attached, the list is dropped.
 */
package app.attendance2;

import app.report4.SunscreenReportPresenter;
import app.report4.SunscreenReportView;
import au.com.dortelio.entity.ReportEntity;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * Hands the loaded sunscreen reports to the presenter's view, if one is attached.
 */
public final class ReportsConsumer implements Consumer<List<ReportEntity>> {
    public final SunscreenReportPresenter presenter;

    public ReportsConsumer(SunscreenReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<ReportEntity> reports) {
        // The view is read on every call rather than stored, so whichever view the presenter holds
        // when the list arrives receives it.
        SunscreenReportView view = presenter.view;
        if (view != null) {
            view.showReports(reports);
        }
    }
}
