/*
 * Report-screen contract: `RoomListCallback` supplies the rooms and `ReportListCallback` supplies
 * the reports.
 */
package app.report.presenter;

import app.mvp.BaseView;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;

import java.util.List;

public interface ReportView extends BaseView {

    void showRooms(List<RoomEntity> rooms);

    void showReports(List<ReportEntity> reports);
}
