/*
 * Turns the report entries returned by an API call into at most two date groups and passes them to
 * the presenter's view, along with the centre id and date range this callback was built with. Each
 * entry becomes one attendance. A run of consecutive entries with the same date is gathered under
 * the first report of that run. On failure the view gets a null list instead of an empty one.
 */
package app.attendance;

import au.com.dortelio.entity.AttendanceEntity;
import au.com.dortelio.entity.ReportEntity;

import retrofit2.Call;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import network.ApiCallback;

public final class AttendanceListCallback extends ApiCallback<List<ReportEntity>> {
    /**
     * Read on each callback rather than cached, so a view that is null at that moment is skipped.
     */
    public final AttendancePresenter presenter;
    public final String centreId, startDate, endDate;

    public AttendanceListCallback(AttendancePresenter presenter, String centreId, String startDate, String endDate) {
        this.presenter = presenter;
        this.centreId = centreId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        AttendanceView view = presenter.view;
        if (view != null)
            view.showReports(null, centreId, startDate, endDate);
    }

    @Override
    public void onResponse(Call call, Response response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");

        // Stays empty and is still shown when the body is null or holds no entries.
        List<ReportEntity> reports = new ArrayList<>();

        // Groups the attendances of consecutive reports by date, keeping the first two dates only
        if (!(response.body() == null || ((Collection) response.body()).isEmpty())) {
            String attendanceDateTemp = "";
            // Counts the date groups started so far; the loop stops as soon as a third group would
            // begin.
            int reportItemIndex = 0;
            ReportEntity reportTemp = null;

            for (ReportEntity report : (List<ReportEntity>)response.body()) {
                AttendanceEntity attendance =
                        new AttendanceEntity(report.isAttending(), null, null, null, report.getSignatureIn(), null, null, null,
                                report.getSignatureOut());

                // Only adjacent entries are merged. Dates A, A, B, C give A with two attendances
                // and B with one, then C breaks the loop. A, B, A gives A and B, and the second A
                // breaks as a would-be third group.
                if (kotlin.jvm.internal.Intrinsics.areEqual(report.getAttendanceDate(), attendanceDateTemp)) {
                    if (reportTemp != null) {
                        ArrayList<AttendanceEntity> attendances = reportTemp.getAttendances();
                        if (attendances != null) {
                            attendances.add(attendance);
                        }
                    }
                } else {
                    // Ends the whole loop, so later entries are dropped even if their date matches
                    // an earlier group.
                    if (reportItemIndex == 2) {
                        break;
                    }

                    attendanceDateTemp = report.getAttendanceDate();
                    // Throws if the report that starts a group has a null date.
                    kotlin.jvm.internal.Intrinsics.checkNotNull(attendanceDateTemp);
                    ArrayList<AttendanceEntity> attendances = new ArrayList<>();
                    attendances.add(attendance);
                    // The incoming report object itself becomes the group head, and any
                    // attendances it already held are replaced.
                    report.setAttendances(attendances);
                    reports.add(report);

                    reportTemp = report;
                    reportItemIndex++;
                }
            }
        }

        AttendanceView view = presenter.view;
        if (view != null)
            view.showReports(reports, centreId, startDate, endDate);
    }
}
