/*
 * Presenter for the report screen; its only own logic turns a report into an attendance cell
 * label.
 */
package app.report3;

import au.com.dortelio.entity.ReportEntity;

import app.mvp.BasePresenter;

public final class ReportPresenter extends BasePresenter<ReportView> {
    public final String attendanceLabel(ReportEntity reportEntity) {
        // The label is "true" or "false", and a report with isNorroTia set becomes, for example,
        // "true Casual".
        String valueOf = String.valueOf(reportEntity.isAttending());
        return reportEntity.isNorroTia() ? valueOf + " Casual" : valueOf;
    }
}
