/*
 * List adapter that shows rooms as one text label per row in the home filter popup and reports
 * taps to a RoomSelectListener. Each bound row gets a new ClickDispatcher for taps and a
 * RoomLongClickListener for long presses, both holding this adapter and the row's room.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;

import app.attendance.ClickDispatcher;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.smartplayel.R;

import java.util.ArrayList;
import java.util.List;

public final class RoomFilterAdapter extends BaseListAdapter
{
    /**
     * RoomLongClickListener reads this field at each long press rather than at binding time, so
     * replacing it also affects rows that are already bound; null means long presses are not
     * forwarded.
     */
    public RoomSelectListener onRoomSelectListener;
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final RoomViewHolder holder = (RoomViewHolder)viewHolder;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "holder");
        final List<? extends RoomEntity> mItems = this.getItems();
        // Rows are left unchanged when the item list or the item at this position is null, so a
        // recycled row keeps its previous label and listeners.
        if (mItems != null) {
            final RoomEntity room = mItems.get(position);
            if (room != null) {
                holder.label.setText(room.getRoomName());
                holder.label.setOnClickListener(new ClickDispatcher(this, room));
                holder.label.setOnLongClickListener(new RoomLongClickListener(this, room));
            }
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The row is inflated with attachToRoot set to false, because RecyclerView attaches rows
        // itself.
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_popup_home_filter, viewGroup, false);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context)\n   \u2026me_filter, parent, false)");
        return new RoomViewHolder(inflate);
    }
    
    public RoomFilterAdapter(final ArrayList<RoomEntity> items, final RoomSelectListener onRoomSelectListener) {
        this.setItems(items);
        this.onRoomSelectListener = onRoomSelectListener;
    }
    
    public interface RoomSelectListener
    {
        void onRoomClick(final RoomEntity p0);
        
        void onRoomLongClick(final RoomEntity p0);
    }
    
    public final class RoomViewHolder extends RecyclerView.ViewHolder
    {
        public TextView label;
        
        public RoomViewHolder(final View view) {
            super(view);
            final View viewById = view.findViewById(R.id.text_filter);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewById, "itemView.findViewById(R.id.text_filter)");
            this.label = (TextView)viewById;
        }
    }
}
