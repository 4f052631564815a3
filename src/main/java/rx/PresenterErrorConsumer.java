package rx;

import app.attendance.AttendancePresenter;
import app.attendance.AttendanceView;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Error side of an attendance request: the failure is dropped and the progress shown for the
 * request is hidden.
 */
public final class PresenterErrorConsumer implements Consumer<Throwable> {
    public final AttendancePresenter presenter;

    public PresenterErrorConsumer(AttendancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable t) {
        AttendanceView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
