package app.bundle;

import app.mvp.BasePresenter;

/**
 * A presenter that adds nothing to BasePresenter.
 */
public final class EmptyCallback extends BasePresenter<Object> {
}
