/*
 * Binds ReportView to BasePresenter and adds no members of its own.
 */
package app.report2;

import app.mvp.BasePresenter;

public final class ReportPresenter extends BasePresenter<ReportView> {
}
