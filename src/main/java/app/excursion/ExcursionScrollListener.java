/*
 * On every scroll of the view it listens to, hides the child-name chips list while the activity's
 * isUploading flag is set. ExcursionLayoutListener sets and clears that flag.
 */
package app.excursion;

import android.view.View;

import au.com.dortelio.ui.excursion.ExcursionActivity;

import com.pchmn.materialchips.ChipsInput;

import app.resources.ViewIds;

import kotlin.jvm.internal.Intrinsics;

public final class ExcursionScrollListener implements View.OnScrollChangeListener {
    public final ExcursionActivity activity;

    public ExcursionScrollListener(ExcursionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollChange(
            View v,
            int scrollX,
            int scrollY,
            int oldScrollX,
            int oldScrollY
    ) {
        ExcursionActivity this$0 = activity;
        int i = ExcursionActivity.NO_FLAGS;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // When the flag is clear, scrolling leaves the chips list as it is.
        if (this$0.isUploading)
            ((ChipsInput) this$0.findCachedViewById(ViewIds.excursion_chips_child_name))
                    .setHideFilterableList();
    }
}
