/*
 * Presenter for the upcoming days screen, adding nothing to BasePresenter beyond binding it to
 * UpcomingDaysView.
 */
package app.upcoming;

import app.mvp.BasePresenter;

public final class UpcomingDaysPresenter extends BasePresenter<UpcomingDaysView> {

}
