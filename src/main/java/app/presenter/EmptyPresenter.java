package app.presenter;

import app.mvp.BasePresenter;

/**
 * Adds nothing to BasePresenter; its view type is Object.
 */
public final class EmptyPresenter extends BasePresenter<Object> {
}
