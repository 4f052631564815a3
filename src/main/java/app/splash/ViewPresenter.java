package app.splash;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

/**
 * Presenter for the splash screen's view; adds nothing to BasePresenter.
 */
public final class ViewPresenter extends BasePresenter<BaseView> {
}
