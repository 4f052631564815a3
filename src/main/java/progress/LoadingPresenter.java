/*
 * Presenter for a loading view, with only the behaviour of BasePresenter.
 */
package progress;

import app.mvp.BasePresenter;

public final class LoadingPresenter extends BasePresenter<LoadingView> {
}
