package app.error;

import calvelix.CalveLixPresenter;
import calvelix.CalveLixView;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A failed staff news request stops the progress; the list keeps what it shows.
 */
public final class ErrorHandler implements Consumer<Throwable> {
    public final CalveLixPresenter presenter;

    public ErrorHandler(CalveLixPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        CalveLixView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
