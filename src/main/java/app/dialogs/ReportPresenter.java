/*
 * Presenter holding the ReportView that the report callbacks read and update.
 */
package app.dialogs;

import app.mvp.BasePresenter;

public final class ReportPresenter extends BasePresenter<ReportView> {}
