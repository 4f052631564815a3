/*
 * Screen contract that receives report rows and room lists; RoomListCallback calls showRooms and
 * the inherited hideProgress.
 */
package app.report2;

import app.mvp.BaseView;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;

import java.util.List;

public interface ReportView extends BaseView {

    void showReports(List<ReportEntity> list);

    void showRooms(List<RoomEntity> list);
}
