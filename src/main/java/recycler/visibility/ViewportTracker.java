/*
 * Each visible-items update records the adapter positions of the first and last visible items in
 * two sorted sets. When a set has grown beyond maxSize, its smallest position is evicted before
 * the new one is added. Callers can ask for the highest last position, find the nearest recorded
 * first position at or below a position, or drop records from a position onward. Recording can be
 * switched off through enabled.
 */
package recycler.visibility;

import android.graphics.Rect;
import android.util.Pair;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;
import java.util.TreeSet;

/**
 * Records the positions of the first and last visible items.
 */
public class ViewportTracker implements VisibleRangeTracker {
    public boolean enabled;
    public NavigableSet<Integer> firstVisible;
    public NavigableSet<Integer> lastVisible;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Trimming happens before adding, so each set can hold up to maxSize + 1 entries, which is
     * 1001 here.
     */
    public int maxSize;

    public ViewportTracker(RecyclerView.LayoutManager mLayoutManager) {
        this.firstVisible = new TreeSet();
        this.lastVisible = new TreeSet();
        this.maxSize = 1000;
        this.layoutManager = mLayoutManager;
        this.enabled = true;
    }

    /**
     * Returns the largest last position ever recorded and still kept, or null when none is
     * recorded.
     */
    public Integer getLastVisiblePosition() {
        return this.lastVisible.isEmpty()? null : (Integer)this.lastVisible.last();
    }

    public void removeFrom(int position) {
        // The method does nothing when no last position is recorded.
        if(!this.lastVisible.isEmpty()) {
            Iterator left;
            for(left = this.firstVisible.tailSet(Integer.valueOf(position), true).iterator(); left.hasNext(); left.remove()) {
                left.next();
            }

            // Last positions are cleared from the closest remaining first position.
            Integer it = this.firstVisible.lower(Integer.valueOf(position));
            // With no first position below the cutoff, clearing of last positions starts at the
            // given position itself.
            if(it != null) {
                position = it.intValue();
            }

            // Example: firstVisible {0,4,8}, lastVisible {3,7,11}, position 6. firstVisible
            // becomes {0,4}, the cutoff is 4, and lastVisible becomes {3}.
            for(left = this.lastVisible.tailSet(Integer.valueOf(position), true).iterator(); left.hasNext(); left.remove()) {
                left.next();
            }

        }
    }

    /**
     * Returns the greatest recorded first position that is at or below position, or position
     * itself. With {0,4,8}, 6 gives 4; with an empty set, 6 gives 6.
     */
    public int floorVisible(int position) {
        Integer it = this.firstVisible.floor(Integer.valueOf(position));
        if(it == null) {
            return position;
        } else {
            return it.intValue();
        }
    }

    public void onVisibleItemsChanged(List<Pair<Rect, View>> visibleItems) {
        // The list's first and last entries are taken as the first and last visible items, so the
        // caller's ordering decides which positions are recorded.
        if(this.enabled && !visibleItems.isEmpty()) {
            Pair first = (Pair)visibleItems.get(0);
            Pair last = (Pair)visibleItems.get(visibleItems.size() - 1);
            int firstVisibleIndex = this.layoutManager.getPosition((View)first.second);
            int lastVisibleIndex = this.layoutManager.getPosition((View)last.second);
            if(this.firstVisible.size() > this.maxSize) {
                this.firstVisible.remove(this.firstVisible.first());
            }

            if(this.lastVisible.size() > this.maxSize) {
                this.lastVisible.remove(this.lastVisible.first());
            }

            // Adding a position that is already present leaves the set unchanged.
            this.firstVisible.add(Integer.valueOf(firstVisibleIndex));
            this.lastVisible.add(Integer.valueOf(lastVisibleIndex));
        }
    }

}
