package errors;

import app.report2.ReportPresenter;
import app.report2.ReportView;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * A failed report request: the progress shown for it is hidden.
 */
public final class ErrorConsumer implements Consumer<Throwable> {
    public final ReportPresenter presenter;

    public ErrorConsumer(ReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable t) {
        ReportView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
