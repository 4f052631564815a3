package dispatch;

import app.excursion.ExcursionSignPresenter;
import app.excursion.ExcursionSignView;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A failed excursion request stops the progress; the screen keeps what it shows.
 */
public final class ErrorConsumer implements Consumer<Throwable> {
    public final ExcursionSignPresenter presenter;

    public ErrorConsumer(ExcursionSignPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        ExcursionSignView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
