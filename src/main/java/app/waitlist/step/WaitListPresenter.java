/*
 * Presenter typed to WaitListView; WaitListCallback reads its view to report results.
 */
package app.waitlist.step;

import app.mvp.BasePresenter;

public final class WaitListPresenter
        extends BasePresenter<WaitListView> { }
