package recycler.visibility;

import android.graphics.Rect;
import android.util.Pair;
import android.view.View;

import java.util.List;

/**
 * Told which list items are on screen, each with its visible bounds, whenever that set changes.
 */
public interface VisibleRangeTracker {
    void onVisibleItemsChanged(List<Pair<Rect, View>> visibleItems);
}
