/*
 * Selection listener for the attendance room picker. It turns the chosen position into a room id,
 * stores that id as the report view's tag and asks the activity to reload attendance. Nothing
 * happens when the selection is cleared, so the previous tag stays in place.
 */
package au.com.dortelio.ui.attendancedetail;

import android.view.View;
import android.widget.AdapterView;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.ui.view.dailyinfoviews.AttendanceReportView;

import java.util.List;

import app.resources.ViewIds;

public final class RoomSelectionListener implements AdapterView.OnItemSelectedListener {

    public final List<RoomEntity> rooms;
    public final AttendanceDetailActivity activity;

    @Override
    public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int i, long j) {
        // Position 0 stands for all rooms
        String selectedRoomId = i != 0 ? ((RoomEntity) this.rooms.get(i)).getId() : "all";

        int attendanceReportViewId = ViewIds.attendance_report_view;
        AttendanceReportView reportView = (AttendanceReportView) activity.findCachedViewById(attendanceReportViewId);
        // This tag is where loadAttendance reads the room id from.
        reportView.setTag(selectedRoomId);

        // Every selection, including the first one the picker reports, triggers a fresh request.
        activity.loadAttendance();
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
    }

    public RoomSelectionListener(List<RoomEntity> list, AttendanceDetailActivity attendanceDetailActivity) {
        this.rooms = list;
        this.activity = attendanceDetailActivity;
    }
}
