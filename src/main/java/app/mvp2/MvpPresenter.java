/*
 * Binds BasePresenter to MvpView; this type adds no behaviour.
 */
package app.mvp2;

import app.mvp.BasePresenter;

public final class MvpPresenter extends BasePresenter<MvpView> {

}
