/*
 * After any error, the progress of the presenter's current view is ended without the error being
 * shown; nothing happens when no view is attached.
 */
package consumers;

import app.mvp2.MvpPresenter;
import app.mvp2.MvpView;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A failed CCS entitlements request stops the progress.
 */
public final class ErrorConsumer implements Consumer<Throwable> {
    public final MvpPresenter presenter;

    public ErrorConsumer(MvpPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        MvpView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
