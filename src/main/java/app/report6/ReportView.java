/*
 * View contract for the reports screen, which receives the room list and the report list to show.
 */
package app.report6;

import app.mvp.BaseView;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;

import java.util.List;

public interface ReportView extends BaseView {
    void showRooms(List<RoomEntity> response);

    void showReports(List<ReportEntity> response);
}
