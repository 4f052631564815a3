package app.dispatch;

import app.mvp.BasePresenter;
import app.mvp.BaseView;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * The error side of a request whose result goes to DispatchHandler: the presenter stops loading and
 * its view (or the screen itself, when it is the view) hides the progress and shows the error.
 */
public final class CallbackAdapter implements Consumer<Object> {
    public final Object target;

    public CallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void accept(Object obj) {
        BaseView view = null;
        if (target instanceof BasePresenter) {
            BasePresenter<?> presenter = (BasePresenter<?>) target;
            presenter.isLoading = false;
            view = presenter.view;
        } else if (target instanceof BaseView) {
            view = (BaseView) target;
        }
        if (view == null) {
            return;
        }
        view.hideProgress();
        if (obj instanceof Throwable) {
            view.showError(((Throwable) obj).getMessage());
        }
    }
}
