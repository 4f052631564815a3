/*
 * Presenter for staff selection; callbacks read its view field directly.
 */
package app.presenter2;

import app.mvp.BasePresenter;

public final class StaffSelectPresenter extends BasePresenter<StaffSelectView> {}
