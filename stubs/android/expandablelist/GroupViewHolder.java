/*
 * Stand-in for the expandable-list library's group header holder (also reached as j8.c_2), which
 * is not served. Written from the app's callers: it knows whether its group is expanded and is
 * told when that changes.
 */
package expandablelist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class GroupViewHolder<G, C> extends RecyclerView.ViewHolder {

    /** Whether the group bound to this header is expanded; set before each bind and change. */
    public boolean expanded;

    public GroupViewHolder(View itemView) {
        super(itemView);
    }

    /** Called after the group was expanded or collapsed by a tap on its header. */
    public void onExpandStateChanged(boolean expanded) {
    }
}
