/*
 * On each global layout, compares the window's visible frame with the excursion scroll view's
 * height and keeps the activity's isUploading flag in step. When the flag goes from set to clear,
 * it also hides the child-name chips list. ExcursionScrollListener reads the same flag.
 */
package app.excursion;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import androidx.core.widget.NestedScrollView;

import au.com.dortelio.ui.excursion.ExcursionActivity;

import com.pchmn.materialchips.ChipsInput;

import app.resources.ViewIds;

import kotlin.jvm.internal.Intrinsics;

public final class ExcursionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ExcursionActivity activity;

    public ExcursionLayoutListener(ExcursionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        ExcursionActivity this$0 = activity;
        int i = ExcursionActivity.NO_FLAGS;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Rect rect = new Rect();
        ((NestedScrollView)
                this$0.findCachedViewById(ViewIds.excursion_scroll_view))
                .getWindowVisibleDisplayFrame(rect);
        // The visible frame is in window coordinates, while the height comes from the scroll view
        // itself.
        int height = ((NestedScrollView)
                this$0.findCachedViewById(ViewIds.excursion_scroll_view)).getHeight();
        // Example: a height of 2000 and a visible bottom of 1600 give a gap of 400, which is more
        // than 300 (15%), so the flag is set. A gap of 200 clears it.
        if (height - rect.bottom > height * 0.15) {
            if (!this$0.isUploading) {
                this$0.isUploading = true;
            }
        }
        else if (this$0.isUploading) {
            this$0.isUploading = false;
            ((ChipsInput) this$0.findCachedViewById(ViewIds.excursion_chips_child_name))
                    .setHideFilterableList();
        }
    }
}
