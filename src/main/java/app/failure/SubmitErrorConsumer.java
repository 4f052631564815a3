package app.failure;

import app.report.ReportPresenter;
import app.report.ReportView;
import au.com.dortelio.smartplayel.R;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Ends a daily information submit whose entries could not be built: progress is hidden and the
 * failure is shown.
 */
public final class SubmitErrorConsumer implements Consumer<Throwable> {
    public final ReportPresenter presenter;

    public SubmitErrorConsumer(ReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        ReportView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            view.showMessage(R.string.update_fails);
        }
    }
}
