/*
 * A presenter bound to BaseView that adds no members of its own.
 */
package app.bundle;

import app.mvp.BasePresenter;
import app.mvp.BaseView;

public final class EmptyCallback extends BasePresenter<BaseView> {
}
