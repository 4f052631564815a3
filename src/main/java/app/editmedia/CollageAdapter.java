/*
 * Supplies the rows of a collage layout picker. Each position is bound to a grid preset, a column
 * count plus a layout name, which CustomGridMediaView draws inside a card. One position at a time
 * is marked selected and its card is tinted blue, while the rest are white. Card clicks go through
 * CollageClickListener, which receives this adapter and the position, and setSelectedPosition then
 * rebinds only the two cards whose tint changes.
 */
package app.editmedia;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.thumbmediaview.CustomGridMediaView;

import app.api.BaseListAdapter;
import listener.ItemClickListener;
import app.collage.CollageClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class CollageAdapter extends BaseListAdapter {
    /**
     * Position of the highlighted card; it starts at 0, so the first preset is highlighted until
     * another is chosen.
     */
    public int selectedPosition;
    /**
     * Highest preset position shown; getItemCount adds one because positions run from 0 through
     * this value.
     */
    public int collageCount;

    public CollageAdapter(Context context, ItemClickListener itemClickListener) {
        this.collageCount = 6;
        this.context = context;
        this.clickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_edit_media_collage, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context)\n   \u2026a_collage, parent, false)");
        return new CollageViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CollageViewHolder holder = (CollageViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Position 0, and any position above 6, keeps these defaults of one column and grid2a;
        // positions 1 to 6 each pick their own pair below.
        int columnCount = 1;
        String layoutName = "grid2a";
        if (i == 1) {
            columnCount = 2;
        } else if (i == 2) {
            columnCount = 2;
            layoutName = "grid2b";
        } else if (i == 3) {
            columnCount = 3;
            layoutName = "grid3a";
        } else if (i == 4) {
            columnCount = 3;
            layoutName = "grid3b";
        } else if (i == 5) {
            columnCount = 4;
            layoutName = "grid4a";
        } else if (i == 6) {
            columnCount = 4;
            layoutName = "grid4b";
        }
        holder.gridView.setMediaCollages(columnCount, layoutName);
        // The tint is decided from selectedPosition at bind time, so a card changes colour only
        // when it is rebound.
        holder.cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), i == selectedPosition ? R.color.blue : R.color.white));
        holder.cardView.setOnClickListener(new CollageClickListener(this, i));
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setCollageCount(int count) {
        this.collageCount = count;
        // A count change alters how many rows exist, so the whole list is rebound rather than
        // single items.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With the default count of 6 this gives 7 rows, positions 0 to 6.
        return collageCount + 1;
    }

    public final void setSelectedPosition(int position) {
        int previous = selectedPosition;
        if (previous == position) {
            return;
        }
        selectedPosition = position;
        // Both the new and the previous position are rebound, so the old card returns to white and
        // the new one turns blue; the early return skips this when nothing changed.
        notifyItemChanged(position);
        notifyItemChanged(previous);
    }

    public final class CollageViewHolder extends RecyclerView.ViewHolder {
        public final CustomGridMediaView gridView;
        public final CardView cardView;

        public CollageViewHolder(View itemView) {
            super(itemView);
            View found = itemView.findViewById(R.id.item_edit_media_collage_grid_view);
            Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.i…_media_collage_grid_view)");
            this.gridView = (CustomGridMediaView) found;

            found = itemView.findViewById(R.id.item_edit_media_collage_card);
            Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(R.id.i…_edit_media_collage_card)");
            this.cardView = (CardView) found;
        }
    }
}
