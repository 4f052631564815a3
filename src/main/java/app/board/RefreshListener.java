/*
 * Routes a swipe-to-refresh gesture to the reload logic of one of nine screens. Each constructor
 * stores its screen as target and records a fixed index. onRefresh switches on that index, casts
 * target back to the matching type and calls that screen's loader. Five branches also stop the
 * swipe spinner by looking up the screen's SwipeRefreshLayout; the incident, medication and both
 * report branches only call their loader.
 */
package app.board;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.sytalio.report.ReportFragment;
import app.report5.ReportListFragment;
import app.resources.ViewIds;

import au.com.dortelio.ui.board.listboard.ListBoardActivity;
import au.com.dortelio.ui.injurylist.IncidentListActivity;
import au.com.dortelio.ui.medicationlist.MedicationListActivity;
import au.com.dortelio.ui.parentincidentreports.ParentIncidentReportsActivity;
import au.com.dortelio.ui.postdetails.PostDetailActivity;
import au.com.dortelio.ui.schoolingonline.SchoolingOnlineActivity;
import au.com.dortelio.ui.staffmeetings.list.WelreVanActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Screen to refresh; its concrete type always matches index, because each typed constructor
     * sets both together.
     */
    public final Object target;

    // Selects which screen's refresh logic runs for target.
    public final int index;

    /**
     * Index values are fixed per screen type and do not follow constructor order: the two report
     * fragments use 5 and 6, and the schooling and meetings screens use 7 and 8.
     */
    public RefreshListener(ListBoardActivity target) {
        index = 0;
        this.target = target;
    }

    public RefreshListener(IncidentListActivity target) {
        index = 1;
        this.target = target;
    }

    public RefreshListener(MedicationListActivity target) {
        index = 2;
        this.target = target;
    }

    public RefreshListener(ParentIncidentReportsActivity target) {
        index = 3;
        this.target = target;
    }

    public RefreshListener(PostDetailActivity target) {
        index = 4;
        this.target = target;
    }

    public RefreshListener(SchoolingOnlineActivity target) {
        index = 7;
        this.target = target;
    }

    public RefreshListener(WelreVanActivity target) {
        index = 8;
        this.target = target;
    }

    public RefreshListener(ReportFragment target) {
        index = 5;
        this.target = target;
    }

    public RefreshListener(ReportListFragment target) {
        index = 6;
        this.target = target;
    }


    @Override
    public final void onRefresh() {
        // Index 8 has no case of its own and is handled by the default branch.
        switch (index) {
            case 0:{
                ListBoardActivity boardActivity = (ListBoardActivity) target;
                Intrinsics.checkNotNullParameter(boardActivity, "this$0");
                // Shows the progress indicator and stops the swipe spinner before loading, so only
                // one loading indicator is visible while the boards reload.
                boardActivity.showProgress();
                ((SwipeRefreshLayout) boardActivity.findCachedViewById(ViewIds.list_board_refresh_layout)).setRefreshing(false);
                boardActivity.loadBoards();
                return;
            }
            case 1:{
                IncidentListActivity incidentListActivity= (IncidentListActivity) target;
                int positioncInput=IncidentListActivity.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(incidentListActivity,"this$0");
                // This branch only reloads incidents and does not touch the swipe spinner.
                incidentListActivity.loadIncidents();
                return;
            }
            case 2:{
                MedicationListActivity medicationListActivity = (MedicationListActivity) target;
                int ID=MedicationListActivity.PAGE_START;
                Intrinsics.checkNotNullParameter(medicationListActivity,"this$0");
                // Reloads medications with false passed to the loader; like the incident branch,
                // it leaves the spinner alone.
                medicationListActivity.loadMedications(false);
                return;
            }
            case 3:{
                ParentIncidentReportsActivity parentIncidentReportsActivity = (ParentIncidentReportsActivity) target;
                int STATE=ParentIncidentReportsActivity.FILTER_ALL;
                Intrinsics.checkNotNullParameter(parentIncidentReportsActivity,"this$0");
                // Reloads injuries for the child held by the activity, then stops the spinner;
                // this is the only branch that stops the spinner after calling the loader.
                parentIncidentReportsActivity.getViewModel().loadInjuries(parentIncidentReportsActivity.injuryChild);
                ((SwipeRefreshLayout) parentIncidentReportsActivity.findCachedViewById(ViewIds.parent_incident_reports_srl)).setRefreshing(false);
                return;
            }
            case 4:{
                PostDetailActivity postDetailActivity= (PostDetailActivity) target;
                int ID=PostDetailActivity.NO_FLAGS;
                Intrinsics.checkNotNullParameter(postDetailActivity,"this$0");
                ((SwipeRefreshLayout) postDetailActivity.findCachedViewById(ViewIds.post_detail_refresh)).setRefreshing(false);
                // The spinner is already stopped before the post details reload starts.
                postDetailActivity.loadPostDetails();
                return;
            }
            case 5:{
                ReportFragment reportFragment= (ReportFragment) target;
                Intrinsics.checkNotNullParameter(reportFragment,"this$0");
                // Both report fragments reload by re-running room selection with false, and
                // neither branch touches a spinner.
                reportFragment.onRoomSelected(false);
                return;
            }
            case 6:{
                ReportListFragment reportListFragment = (ReportListFragment) target;
                Intrinsics.checkNotNullParameter(reportListFragment,"this$0");
                reportListFragment.onRoomSelected(false);
                return;
            }
            case 7:{
                SchoolingOnlineActivity schoolingOnlineActivity= (SchoolingOnlineActivity) target;
                int ID=SchoolingOnlineActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(schoolingOnlineActivity,"this$0");
                ((SwipeRefreshLayout)schoolingOnlineActivity.findCachedViewById(ViewIds.schooling_online_refresh_layout)).setRefreshing(false);
                // Refreshes the video feed through the activity's view model after the spinner is
                // stopped.
                schoolingOnlineActivity.getViewModel().loadYoutubeFeeds();
                return;
            }
            default:
                // Reached for index 8, the meetings screen, which stops the spinner and then
                // reloads meetings through its view model.
                WelreVanActivity welreVanActivity= (WelreVanActivity) target;
                Intrinsics.checkNotNullParameter(welreVanActivity,"this$0");
                ((SwipeRefreshLayout) welreVanActivity.findCachedViewById(ViewIds.staff_meeting_refresh)).setRefreshing(false);
                welreVanActivity.getViewModel().loadMeetings();
        }
    }
}
