/*
 * Handles a pick in a sleep-option popup opened for one child row. The picked entry's group title
 * becomes the child's sytalio value. The adapter's item click listener then receives the child,
 * the tapped view and the row's adapter position, and the popup is dismissed. The five
 * collaborators are fixed in the constructor. If any of them is null, the checks at the top of
 * onItemClick throw before anything is changed.
 */
package app.calvotor;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.UserEntity;

import app.api.BaseListAdapter;
import listener.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class PopupItemClickListener implements AdapterView.OnItemClickListener {

    public final ArrayList items;

    public final UserEntity user;

    public final SleepReportAdapter adapter;

    public final SleepReportAdapter.SleepReportHolder holder;

    public final ListPopupWindow popup;

    @Override
    public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        final ArrayList list = this.items;
        final UserEntity user = this.user;
        final BaseListAdapter adapter = this.adapter;
        final RecyclerView.ViewHolder holder = this.holder;
        final ListPopupWindow popup = this.popup;
        Intrinsics.checkNotNullParameter(list, "$items");
        Intrinsics.checkNotNullParameter(user, "$user");
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "this$1");
        Intrinsics.checkNotNullParameter(popup, "$popup");
        // Must run before onItemClick, which reads the option back through getSytalio. position
        // indexes items, so it must be the list the popup shows.
        user.setSytalio(((BaseEntity)list.get(position)).getGroupTitle());
        // Read from the adapter at click time rather than captured, so the listener set when the
        // row is tapped is the one called.
        final ItemClickListener clickListener = adapter.clickListener;
        if (clickListener != null) {
            Intrinsics.checkNotNull(view);
            // Without a listener nothing is sent, yet the user's sytalio field is already changed.
            clickListener.onItemClick((Object)user, view, holder.getAdapterPosition());
        }
        // Runs on both paths, so the popup closes even when no listener is set.
        popup.dismiss();
    }

    public PopupItemClickListener(final ArrayList items, final UserEntity user, final SleepReportAdapter adapter, final SleepReportAdapter.SleepReportHolder holder, final ListPopupWindow popup) {
        this.items = items;
        this.user = user;
        this.adapter = adapter;
        this.holder = holder;
        this.popup = popup;
    }
}
