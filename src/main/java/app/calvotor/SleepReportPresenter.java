/*
 * Presenter typed to SleepReportView; all behaviour comes from BasePresenter.
 */
package app.calvotor;

import app.mvp.BasePresenter;

public final class SleepReportPresenter extends BasePresenter<SleepReportView> {
}
