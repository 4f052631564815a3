/*
 * Two-stage RxJava consumer for loading reports. With kind 0 it takes the raw report list and
 * starts a WeeklyReportTask off the main thread, and the grouped result comes back to a kind 1
 * instance of this class. With kind 1 it hands that grouped list to the attached view and then
 * hides the progress indicator; failures of the task go to ErrorConsumer instead.
 */
package app.report3;

import au.com.dortelio.entity.ReportEntity;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.mvp.BaseView;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public final class ReportListSubscriber implements Consumer {
    public final int kind;
    public final ReportPresenter presenter;

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                ReportPresenter reportPresenter = presenter;
                List<ReportEntity> list = (List) obj;
                // subscribeOn(io) runs the grouping callable on an I/O thread, while
                // observeOn(mainThread) delivers its result on the thread where the view can be
                // touched.
                Observable.fromCallable(new WeeklyReportTask(list, reportPresenter)).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new ReportListSubscriber(reportPresenter,1), new ErrorConsumer(reportPresenter,1));
                return;
            default:
                ReportPresenter reportPresenter2 = presenter;
                // The cast relies on WeeklyReportTask kind 0 returning an ArrayList; any kind
                // other than 0 takes this branch.
                ArrayList<ReportEntity> arrayList = (ArrayList) obj;
                ReportView view = reportPresenter2.view;
                if (view != null) {
                    view.showReports(arrayList);
                }
                BaseView view2 = (ReportView) reportPresenter2.view;
                if (view2 != null) {
                    view2.hideProgress();
                }
        }
    }

    public ReportListSubscriber(ReportPresenter reportPresenter, int i) {
        this.kind = i;
        this.presenter = reportPresenter;
    }
}
