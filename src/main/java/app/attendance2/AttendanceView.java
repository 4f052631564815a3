/*
 * Callbacks through which the attendance presenter and its response handlers report request
 * outcomes, ask the screen to fetch attendances again, and deliver report lists.
 */
package app.attendance2;

import app.mvp.BaseView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;

import java.util.List;

public interface AttendanceView extends BaseView {

    void showResult(BaseEntity result);

    void setRecorded(boolean isRecorded);

    void setUpdated(boolean updated);

    void reloadAttendances();

    void refreshAttendances();

    void showReportList(List<ReportEntity> reportList,
                        boolean isFinish);

    void showReports(List<ReportEntity> response);
}
