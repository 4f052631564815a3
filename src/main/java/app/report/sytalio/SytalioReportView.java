package app.report.sytalio;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;

import app.mvp.BaseView;

import java.util.List;

/**
 * Screen contract that the sytalio report callbacks drive through the presenter's view field.
 */
public interface SytalioReportView extends BaseView {

    void showRooms(List<RoomEntity> list);

    void showReports(List<ReportEntity> list);

    void onDeleted(boolean success);
}
