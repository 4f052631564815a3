/*
 * Methods through which the report screen receives its room list and its child report rows.
 */
package app.report7;

import app.mvp.BaseView;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;

import java.util.List;

public interface ReportView extends BaseView {

    void showRooms(List<RoomEntity> response);

    void showChildReports(List<ReportEntity> response);
}
