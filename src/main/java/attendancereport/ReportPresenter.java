/*
 * Presenter whose view field the attendance report callbacks read.
 */
package attendancereport;

import app.mvp.BasePresenter;

public final class ReportPresenter extends BasePresenter<ReportView> {
}
