/*
 * Delivers the room's children, with their sleep checks, to the sleep report presenter's current
 * view as an RxJava consumer. With no view attached, the list is dropped.
 */
package app.attendance2;

import app.calvotor.SleepReportPresenter;
import app.calvotor.SleepReportView;
import au.com.dortelio.entity.UserEntity;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * Hands the room's children, with their sleep checks, to the sleep report's view.
 */
public final class SleepReportConsumer implements Consumer<List<UserEntity>> {
    public final SleepReportPresenter presenter;

    public SleepReportConsumer(SleepReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<UserEntity> children) {
        // The view is read at delivery rather than at construction, so the view present when the
        // list arrives receives it.
        SleepReportView view = presenter.view;
        if (view != null) {
            view.showReports(children);
        }
    }
}
