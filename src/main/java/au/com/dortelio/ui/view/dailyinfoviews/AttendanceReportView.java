package au.com.dortelio.ui.view.dailyinfoviews;

import android.content.Context;
import android.util.AttributeSet;

import au.com.dortelio.entity.ReportEntity;

/**
 * The attendance report of a room: the room spinner of DailyInfoView, always shown, over one row
 * per child with the number of days of the week they attended. The chosen room id is kept in the
 * view's tag.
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
        // The days of the week (Monday to Friday) the child attended, as the report's grouping
        // (WeeklyReportTask) marks them: "true", or "true Casual".
        int count = 0;
        for (String day : report.getAttendanceReport()) {
            count += day != null && day.startsWith("true") ? 1 : 0;
        }
        return report.getChild() + " (" + count + ")";
    }
}
