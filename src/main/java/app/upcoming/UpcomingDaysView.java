/*
 * Callbacks for the upcoming days screen: a loaded page of reports, which may be null, and whether
 * an attendance update succeeded.
 */
package app.upcoming;

import au.com.dortelio.entity.ReportEntity;

import app.mvp.BaseView;

import java.util.List;

public interface UpcomingDaysView extends BaseView {

    void onReportsLoaded(List<ReportEntity> data, boolean isLoadMore);

    void onAttendanceUpdated(boolean updated);
}
