/*
 * Presenter for a SunscreenReportView, with all of its behaviour inherited from BasePresenter.
 */
package app.report4;

import app.mvp.BasePresenter;

public final class SunscreenReportPresenter extends BasePresenter<SunscreenReportView> {}
