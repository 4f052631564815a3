/*
 * Stand-in for the expandable-list library's child row holder (also reached as j8.a_2), which is
 * not served. Written from the app's callers: it knows the adapter it was created by.
 */
package expandablelist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ChildViewHolder<C> extends RecyclerView.ViewHolder {

    /** The adapter that created this holder. */
    public ExpandableAdapter expandableAdapter;

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
