package errors;

import app.mvp.BasePresenter;
import app.mvp.BaseView;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * A failed request of a screen's presenter: the progress shown for it is hidden.
 */
public final class ErrorConsumer implements Consumer<Throwable> {
    public final BasePresenter<? extends BaseView> presenter;

    public ErrorConsumer(BasePresenter<? extends BaseView> presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable t) {
        BaseView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
