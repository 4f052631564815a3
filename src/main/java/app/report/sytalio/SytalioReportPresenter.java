/*
 * Presenter with no behaviour of its own; the sytalio callbacks read its view field to reach the
 * screen.
 */
package app.report.sytalio;

import app.mvp.BasePresenter;

public final class SytalioReportPresenter extends BasePresenter<SytalioReportView> {

}
