package app.splash;

import app.mvp.BasePresenter;

/**
 * Presenter with an untyped view; adds nothing to BasePresenter.
 */
public final class ViewPresenter extends BasePresenter<Object> {
}
