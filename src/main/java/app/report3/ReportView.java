/*
 * View contract for the report screen, which receives the room list and the grouped per-child
 * reports.
 */
package app.report3;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;

import app.mvp.BaseView;

import java.util.List;

public interface ReportView extends BaseView {

    void showRooms(List<RoomEntity> rooms);
    void showReports(List<ReportEntity> reports);
}
