package au.com.dortelio.ui.view.dailyinfoviews;

import android.content.Context;
import android.util.AttributeSet;

import au.com.dortelio.entity.ReportEntity;

/**
 * The attendance report of a room: the room spinner of DailyInfoView, always shown, over one row
 * per child with the number of sign-ins recorded. The chosen room id is kept in the view's tag.
 */
public class AttendanceReportView extends DailyInfoView {
    public AttendanceReportView(Context context) {
        this(context, null);
    }

    public AttendanceReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All rooms until one is chosen.
        setTag("all");
        setAct();
    }

    @Override
    public String rowText(ReportEntity report) {
        int count = report.getAttendances() == null ? 0 : report.getAttendances().size();
        return report.getChild() + " (" + count + ")";
    }
}
