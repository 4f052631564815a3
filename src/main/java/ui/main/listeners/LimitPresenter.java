/*
 * A presenter whose view is a LimitResultView. LimitCallback reads that view field to report
 * results.
 */
package ui.main.listeners;

import app.mvp.BasePresenter;

public final class LimitPresenter extends BasePresenter<LimitResultView> {
}
