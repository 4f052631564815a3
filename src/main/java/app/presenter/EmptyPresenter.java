package app.presenter;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

/**
 * Adds nothing to BasePresenter; its view is a plain BaseView.
 */
public final class EmptyPresenter extends BasePresenter<BaseView> {
}
