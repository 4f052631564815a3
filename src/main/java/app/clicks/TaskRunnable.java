/*
 * Runs one of four deferred tasks, chosen by the constructor that set type and target: scroll the
 * board to a column, fill a roster page, pass on an audio focus change, or call h on a
 * MaterialScrollBar. run casts target back to the class of that constructor, so the two always
 * match. Only the roster task reads other state: the pager's fragments and the activity's
 * mDisplayRosters, both indexed by position.
 */
package app.clicks;

import android.view.View;
import android.media.AudioManager;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.resources.ViewIds;
import app.roster.RosterAdapter;
import app.roster.RosterDialogFragment;
import app.roster.RosterPagerAdapter;
import app.roster.ShiftComparator;

import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.ui.board.boarddetails.BoardDetailsActivity;
import au.com.dortelio.ui.roster.RosterActivity;
import au.com.dortelio.ui.view.CustomTextView;

import com.turingtechnologies.materialscrollbar.MaterialScrollBar;
import com.woxthebox.draglistview.BoardView;

import java.util.List;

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
        // Type 3 has no case label, so run reaches it through default.
        this.type = 3;
        this.target = target;
        this.position = position;
    }

    public TaskRunnable(AudioManager.OnAudioFocusChangeListener target, int position) {
        this.type = 2;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                BoardDetailsActivity activity = (BoardDetailsActivity) this.target;
                ((BoardView) activity.findCachedViewById(ViewIds.board_details_board_view))
                        .scrollToColumn(this.position, true);
                break;
            }
            case 1: {
                RosterActivity activity = (RosterActivity) this.target;
                int position = this.position;
                RosterPagerAdapter adapter =
                        (RosterPagerAdapter) ((ViewPager) activity.findCachedViewById(ViewIds.roster_viewpager)).getAdapter();
                // The page is filled only when the pager has an adapter, the fragment at position
                // is non-null, and the fragment has an activity and is added. Otherwise the task
                // does nothing.
                if (adapter != null) {
                    RosterDialogFragment fragment = (RosterDialogFragment) adapter.fragments.get(position);
                    if (fragment != null) {
                        List<RosterEntity> rosters = activity.mDisplayRosters;
                        // The same position indexes both the pager's fragments and
                        // mDisplayRosters, so the two must stay aligned.
                        RosterEntity roster = rosters.get(position);
                        if (fragment.getActivity() != null && fragment.isAdded()) {
                            // An empty child list shows the empty label and hides the recycler.
                            // Otherwise the children are sorted and shown.
                            if (roster.getChildList().isEmpty()) {
                                ((CustomTextView) fragment.findCachedView(ViewIds.fm_roster_tv_empty)).setVisibility(View.VISIBLE);
                                ((RecyclerView) fragment.findCachedView(ViewIds.fm_roster_recycler_view)).setVisibility(View.GONE);
                            } else {
                                String.valueOf(roster.getChildList().size());
                                try {
                                    List childList = roster.getChildList();
                                    // Lists of zero or one are left unsorted. Any exception from
                                    // sorting is swallowed, and the adapter is still built over
                                    // the list in whatever order it has.
                                    if (childList.size() > 1) {
                                        kotlin.collections.CollectionsKt.sortWith(childList, new ShiftComparator<>());
                                    }
                                } catch (Exception ignored) {
                                }
                                String rosterLabel = ((RosterActivity) fragment.requireActivity()).mRosterLabel;
                                // The label is read from the fragment's activity cast to
                                // RosterActivity. The adapter gets the child list together with
                                // getRp.
                                RosterAdapter rosterAdapter = new RosterAdapter(fragment.requireContext(), fragment,
                                        roster.getChildList(), roster.getRp(), rosterLabel);
                                ((RecyclerView) fragment.findCachedView(ViewIds.fm_roster_recycler_view)).setAdapter(rosterAdapter);
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                AudioManager.OnAudioFocusChangeListener focusListener = (AudioManager.OnAudioFocusChangeListener) this.target;
                // The player's audio focus manager handles the focus change code.
                focusListener.onAudioFocusChange(this.position);
                break;
            }
            default: {
                MaterialScrollBar scrollBar = (MaterialScrollBar) this.target;
                // The position is handed to h on the scroll bar.
                scrollBar.h(this.position);
                break;
            }
        }
    }
}
