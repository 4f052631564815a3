package rx;

import app.attendance2.AttendancePresenter;
import app.attendance2.AttendanceView;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * A failed tag request: progress is hidden and the view goes on without tags.
 */
public final class ErrorConsumer implements Consumer<Throwable> {
    public final AttendancePresenter presenter;

    public ErrorConsumer(AttendancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable t) {
        AttendanceView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            view.showReports(null);
        }
    }
}
