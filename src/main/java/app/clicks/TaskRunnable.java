package app.clicks;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.resources.ViewIds;
import app.roster.RosterAdapter;
import app.roster.RosterFragment;
import app.roster.RosterPagerAdapter;
import app.roster.ShiftComparator;

import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.ui.board.boarddetails.BoardDetailsActivity;
import au.com.dortelio.ui.roster.RosterActivity;
import au.com.dortelio.ui.view.CustomTextView;

import com.turingtechnologies.materialscrollbar.MaterialScrollBar;
import com.woxthebox.draglistview.BoardView;

import java.util.List;

/**
 * Runnable with four tasks chosen by type. Depending on the target, position holds a board column,
 * a pager page, a focus change code or the argument for h.
 */
public final class TaskRunnable implements Runnable {
    // selects which of the tasks below this runnable performs
    public final int type;
    public final Object target;
    public final int position;

    public TaskRunnable(BoardDetailsActivity target, int position) {
        this.type = 0;
        this.target = target;
        this.position = position;
    }

    public TaskRunnable(RosterActivity target, int position) {
        this.type = 1;
        this.target = target;
        this.position = position;
    }

    public TaskRunnable(MaterialScrollBar target, int position) {
        this.type = 3;
        this.target = target;
        this.position = position;
    }

    public TaskRunnable(ob.c_2.a_2 target, int position) {
        this.type = 2;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                BoardDetailsActivity activity = (BoardDetailsActivity) this.target;
                ((BoardView) activity.findViewByIdCached(ViewIds.board_details_board_view))
                        .scrollToColumn(this.position, true);
                break;
            }
            case 1: {
                RosterActivity activity = (RosterActivity) this.target;
                int position = this.position;
                RosterPagerAdapter adapter =
                        (RosterPagerAdapter) ((ViewPager) activity.findViewByIdCached(ViewIds.roster_viewpager)).getAdapter();
                // A missing adapter or fragment ends the task with nothing changed.
                if (adapter != null) {
                    RosterFragment fragment = (RosterFragment) adapter.fragments.get(position);
                    if (fragment != null) {
                        List<RosterEntity> rosters = activity.mDisplayRosters;
                        // position indexes both the pager's fragments and mDisplayRosters, so the
                        // two lists must stay in the same order.
                        RosterEntity roster = rosters.get(position);
                        // The fragment must still be attached, because requireActivity and
                        // requireContext below throw otherwise.
                        if (fragment.getActivity() != null && fragment.isAdded()) {
                            // An empty roster makes the empty text visible and hides the list.
                            if (roster.getChildList().isEmpty()) {
                                ((CustomTextView) fragment.findFragmentViewByIdCached(ViewIds.fm_roster_tv_empty)).setVisibility(0);
                                ((RecyclerView) fragment.findFragmentViewByIdCached(ViewIds.fm_roster_recycler_view)).setVisibility(8);
                            } else {
                                String.valueOf(roster.getChildList().size());
                                // Lists of one entry skip the call. An exception thrown by it is
                                // dropped, and the adapter is still built from the list in
                                // whatever order it is.
                                try {
                                    List childList = roster.getChildList();
                                    if (childList.size() > 1) {
                                        kotlin.collections.CollectionsKt.sortWith(childList, new ShiftComparator<>());
                                    }
                                } catch (Exception ignored) {
                                }
                                // The host activity is cast to RosterActivity, so this fragment
                                // must only be hosted by one.
                                String rosterLabel = ((RosterActivity) fragment.requireActivity()).mRosterLabel;
                                RosterAdapter rosterAdapter = new RosterAdapter(fragment.requireContext(), fragment,
                                        roster.getChildList(), roster.getRp(), rosterLabel);
                                ((RecyclerView) fragment.findFragmentViewByIdCached(ViewIds.fm_roster_recycler_view)).setAdapter(rosterAdapter);
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                ob.c_2.a_2 focusListener = (ob.c_2.a_2) this.target;
                int focusChange = this.position;
                ob.c_2 manager = focusListener.this$0;
                // -3 and -2 share a branch, while -1 and 1 each have their own. Any other code is
                // only logged.
                if (focusChange != -3 && focusChange != -2) {
                    if (focusChange != -1) {
                        if (focusChange != 1) {
                            Log.w("AudioFocusManager", "Unknown focus change type: " + focusChange);
                        } else {
                            manager.d(1);
                            manager.b(1);
                        }
                    } else {
                        manager.b(-1);
                        manager.a();
                    }
                } else {
                    int focusState;
                    // For -3, b(0) and state 2 happen only when d is set with v equal to 1;
                    // otherwise the state is 3 and b is not called. For -2, b(0) and state 2
                    // always happen.
                    if (focusChange != -2) {
                        qb.d_2 attributes = manager.d;
                        if (attributes == null || attributes.v != 1) {
                            focusState = 3;
                        } else {
                            manager.b(0);
                            focusState = 2;
                        }
                    } else {
                        manager.b(0);
                        focusState = 2;
                    }
                    manager.d(focusState);
                }
                break;
            }
            default: {
                MaterialScrollBar scrollBar = (MaterialScrollBar) this.target;
                scrollBar.h(this.position);
                break;
            }
        }
    }
}
