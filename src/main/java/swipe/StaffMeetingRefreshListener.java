package swipe;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import au.com.dortelio.ui.staffmeetings.list.WelreVanActivity;

import app.resources.ViewIds;

/**
 * Pull-to-refresh on the staff meeting list: the spinner stops at once and the meetings are
 * loaded again.
 */
public final class StaffMeetingRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final WelreVanActivity activity;

    public StaffMeetingRefreshListener(WelreVanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        ((SwipeRefreshLayout) activity.findViewById(ViewIds.staff_meeting_refresh)).setRefreshing(false);
        activity.getViewModel().loadMeetings();
    }
}
