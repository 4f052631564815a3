/*
 * Presenter for the QuaneRia check-in screen; only fixes BasePresenter's view type.
 */
package app.quaneria;

import app.mvp.BasePresenter;

public final class QuaneRiaPresenter extends BasePresenter<QuaneRiaView> {
}
