package app.roster2;

import app.mvp.BasePresenter;

/**
 * Presenter for the roster screen; callbacks reach its view through getView.
 */
public final class RosterPresenter extends BasePresenter<RosterView> {
}
