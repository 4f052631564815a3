/*
 * Presenter for toggle calls; all its behavior is inherited from BasePresenter.
 */
package app.diary.toggle;

import app.mvp.BasePresenter;

public final class TogglePresenter extends BasePresenter<ToggleView> {
}
