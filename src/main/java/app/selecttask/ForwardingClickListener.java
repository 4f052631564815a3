/*
 * Relays a click on a staff menu row view to the owning ItemViewHolder, whose onClick looks up the
 * bound item and notifies the adapter's listener.
 */
package app.selecttask;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ForwardingClickListener implements View.OnClickListener {
    public final int type;
    public final StaffMenuAdapter.ItemViewHolder owner;

    @Override
    public final void onClick(View view) {
        // The row layout passes type 0 and the third icon passes 1, but both branches run the same
        // null checks and call the holder's onClick.
        switch (this.type) {
            case 0:
                StaffMenuAdapter.ItemViewHolder holder = this.owner;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "it");
                holder.onClick(view);
                return;
            default:
                StaffMenuAdapter.ItemViewHolder defaultHolder = this.owner;
                Intrinsics.checkNotNullParameter(defaultHolder, "this$0");
                Intrinsics.checkNotNullExpressionValue(view, "it");
                defaultHolder.onClick(view);
                return;
        }
    }

    public ForwardingClickListener(StaffMenuAdapter.ItemViewHolder itemViewHolder, int i) {
        this.type = i;
        this.owner = itemViewHolder;
    }
}
