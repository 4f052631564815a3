/*
 * A single swipe-to-refresh listener shared by many screens. Each constructor stores its screen as
 * the target along with a fixed type code. onRefresh switches on that code, casts the target back
 * and starts that screen's reload. Most branches first stop the spinner with setRefreshing(false)
 * and then call the screen's loader. The market branch reloads through its presenter, and the
 * message branch leaves the refresh to its search view.
 */
package app.market.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.diary.staff.CalendarSyncFragment;
import app.reflection.ui.StaffReflectionsFragment;
import app.resources.ViewIds;
import app.roster2.TimeSheetFragment;

import au.com.dortelio.ui.buyswapsell.list.MarketListingActivity;
import au.com.dortelio.ui.childdocument.ChildDocumentActivity;
import au.com.dortelio.ui.hazardlogs.list.ElteRexActivity;
import au.com.dortelio.ui.library.details.LibraryDetailsActivity;
import au.com.dortelio.ui.library.listing.LibraryActivity;
import au.com.dortelio.ui.messageboard.list.MessageListActivity;
import au.com.dortelio.ui.parentnews.ParentNewsActivity;
import au.com.dortelio.ui.privatenotes.list.PrivateNoteActivity;
import au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity;
import au.com.dortelio.ui.calvelix.CalveLixActivity;
import au.com.dortelio.ui.stafftimesheets.StaffTimeSheetsFragment;
import au.com.dortelio.ui.view.searchview.SearchView;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    // Selects which screen the listener refreshes
    public final int type;
    /**
     * Declared as Object so that one class can hold either an activity or a fragment.
     */
    public final Object target;

    public RefreshListener(MarketListingActivity activity) {
        this.type = 0;
        this.target = activity;
    }

    public RefreshListener(ChildDocumentActivity activity) {
        this.type = 1;
        this.target = activity;
    }

    public RefreshListener(ElteRexActivity activity) {
        this.type = 2;
        this.target = activity;
    }

    public RefreshListener(LibraryDetailsActivity activity) {
        this.type = 3;
        this.target = activity;
    }

    public RefreshListener(LibraryActivity activity) {
        this.type = 4;
        this.target = activity;
    }

    public RefreshListener(MessageListActivity activity) {
        this.type = 5;
        this.target = activity;
    }

    public RefreshListener(ParentNewsActivity activity) {
        this.type = 7;
        this.target = activity;
    }

    public RefreshListener(PrivateNoteActivity activity) {
        this.type = 8;
        this.target = activity;
    }

    public RefreshListener(CalendarSyncFragment fragment) {
        this.type = 10;
        this.target = fragment;
    }

    public RefreshListener(CalveLixActivity activity) {
        this.type = 11;
        this.target = activity;
    }

    public RefreshListener(StaffTimeSheetsFragment fragment) {
        this.type = 12;
        this.target = fragment;
    }

    public RefreshListener(StaffReflectionsFragment fragment) {
        this.type = 9;
        this.target = fragment;
    }

    public RefreshListener(TimeSheetFragment fragment) {
        this.type = 6;
        this.target = fragment;
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        switch (this.type) {
            case 0: {
                MarketListingActivity activity = (MarketListingActivity) this.target;
                // Mask 5 sets bits 1 and 4, so refreshing becomes false and page becomes 0, which
                // fetches the first page with the activity's current filter.
                MarketListPresenter.loadMarkets$default(activity.getPresenter(), false, activity.filter, 0, 5);
                return;
            }
            case 1: {
                ChildDocumentActivity activity = (ChildDocumentActivity) this.target;
                ((SwipeRefreshLayout) activity.findCachedViewById(ViewIds.child_document_refresh_layout)).setRefreshing(false);
                // Documents reload for the child id the activity holds at the moment of the
                // refresh.
                activity.getPresenter().loadDocuments(activity.getChildId());
                return;
            }
            case 2: {
                ElteRexActivity activity = (ElteRexActivity) this.target;
                ((SwipeRefreshLayout) activity.findCachedViewById(ViewIds.hazard_log_refresh)).setRefreshing(false);
                activity.getPresenter().loadHazards();
                return;
            }
            case 3: {
                LibraryDetailsActivity activity = (LibraryDetailsActivity) this.target;
                ((SwipeRefreshLayout) activity.findCachedViewById(ViewIds.library_detail_refresh_layout)).setRefreshing(false);
                // Progress is shown before the books load, which no other branch does.
                activity.showProgress();
                activity.loadBooks();
                return;
            }
            case 4: {
                LibraryActivity activity = (LibraryActivity) this.target;
                ((SwipeRefreshLayout) activity.findCachedViewById(ViewIds.library_list_refresh_layout)).setRefreshing(false);
                activity.loadLibrary(false);
                return;
            }
            case 5: {
                MessageListActivity activity = (MessageListActivity) this.target;
                ((SearchView) activity.findCachedViewById(ViewIds.message_list_search_view)).refresh();
                return;
            }
            case 6: {
                TimeSheetFragment fragment = (TimeSheetFragment) this.target;
                ((SwipeRefreshLayout) fragment.findCachedView(ViewIds.fm_staff_time_sheets_srl)).setRefreshing(false);
                fragment.loadTimeSheets();
                return;
            }
            case 7: {
                ParentNewsActivity activity = (ParentNewsActivity) this.target;
                ((SwipeRefreshLayout) activity.findCachedViewById(ViewIds.parent_news_refresh_view)).setRefreshing(false);
                activity.getPresenter().loadNews();
                return;
            }
            case 8: {
                PrivateNoteActivity activity = (PrivateNoteActivity) this.target;
                ((SwipeRefreshLayout) activity.findCachedViewById(ViewIds.private_note_refresh)).setRefreshing(false);
                activity.fetchPrivateNotes();
                return;
            }
            case 9: {
                StaffReflectionsFragment fragment = (StaffReflectionsFragment) this.target;
                ((SwipeRefreshLayout) fragment.findCachedView(ViewIds.staff_reflections_refresh)).setRefreshing(false);
                // Reflections reload through the fragment's model rather than through a presenter.
                fragment.getModel().loadReflections();
                return;
            }
            case 10: {
                CalendarSyncFragment fragment = (CalendarSyncFragment) this.target;
                ((SwipeRefreshLayout) fragment.findCachedView(ViewIds.staff_diary_rl)).setRefreshing(false);
                ((StaffDiaryActivity) fragment.getActivity()).loadDiary();
                return;
            }
            case 11: {
                CalveLixActivity activity = (CalveLixActivity) this.target;
                ((SwipeRefreshLayout) activity.findCachedViewById(ViewIds.staff_news_refresh_view)).setRefreshing(false);
                activity.getPresenter().loadCalveLix();
                return;
            }
            // Handles code 12, which is set by the StaffTimeSheetsFragment constructor.
            default: {
                StaffTimeSheetsFragment fragment = (StaffTimeSheetsFragment) this.target;
                ((SwipeRefreshLayout) fragment.findCachedView(ViewIds.fm_staff_time_sheets_srl)).setRefreshing(false);
                fragment.loadTimeSheets();
                return;
            }
        }
    }
}
