/*
 * Shows staff menu entries in a RecyclerView, one row per SettingEntity. onCreateViewHolder
 * inflates a row and builds an ItemViewHolder, which wires its click listeners once.
 * onBindViewHolder then fills that holder's label, icons and unread badge for a position. Clicks
 * on the row and the third icon come back to ItemViewHolder.onClick, which looks up the bound item
 * by adapter position and hands it to the listener given at construction.
 */
package app.selecttask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import listener.ItemClickListener;
import app.quasadex.DispatchClickListener;
import app.resources.ViewIds;

import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class StaffMenuAdapter extends BaseListAdapter {

    public final class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Type code given to the row's ForwardingClickListener and passed as the last argument of
         * every onItemClick this holder makes.
         */
        public static final int DEFAULT_TYPE = 0;

        public final TextView labelView;
        public final ImageView primaryIcon;
        public final ImageView secondaryIcon;
        public final ImageView tertiaryIcon;
        public final TextView unreadView;

        /**
         * Resolves the views once per holder so binding does not repeat findViewById. The click
         * listeners set here stay for the holder's life and find the current item at click time,
         * not at bind time.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);

            this.primaryIcon = itemView.findViewById(ViewIds.item_listing_imv_1);
            this.secondaryIcon = itemView.findViewById(ViewIds.item_listing_imv_2);
            this.tertiaryIcon = itemView.findViewById(ViewIds.item_listing_imv_3);
            this.labelView = (CustomClickTextView) itemView.findViewById(ViewIds.item_listing_lb);
            this.unreadView = (CustomTextView) itemView.findViewById(ViewIds.item_listing_unread);

            ((ConstraintLayout) itemView.findViewById(ViewIds.item_listing_ll)).setOnClickListener(new ForwardingClickListener(this, DEFAULT_TYPE));
            ((ImageView) itemView.findViewById(ViewIds.item_listing_imv_2)).setOnClickListener(new DispatchClickListener(this));
            ((ImageView) itemView.findViewById(ViewIds.item_listing_imv_3)).setOnClickListener(new ForwardingClickListener(this, 1));
        }

        /**
         * Every call reports type 0, so a listener can tell the clicked views apart only by the
         * view argument. Nothing happens when no listener was supplied.
         */
        public final void onClick(View view) {
            // Reads the item for the holder's current adapter position at click time, so it
            // matches what is bound now rather than what was bound first.
            SettingEntity item = (SettingEntity) StaffMenuAdapter.this.dataList.get(getAdapterPosition());
            Intrinsics.checkNotNullExpressionValue(item, "adapterItems[adapterPosition]");
            ItemClickListener listener = StaffMenuAdapter.this.listener;
            if (listener != null) {
                listener.onItemClick(item, view, DEFAULT_TYPE);
            }
        }
    }

    /**
     * May be null, in which case onClick ignores clicks.
     */
    public ItemClickListener listener;

    /**
     * Stores the context and hands menuList to the base class through setItems. onCreateViewHolder
     * later inflates rows with getContext().
     */
    public StaffMenuAdapter(Context context, List<? extends SettingEntity> menuList,
                            ItemClickListener listener) {
        this.context = context;
        setItems(menuList);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        Intrinsics.checkNotNullParameter(itemViewHolder, "holder");
        Object obj = this.dataList.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[position]");
        SettingEntity entity = (SettingEntity) obj;

        itemViewHolder.labelView.setText(entity.getName());

        itemViewHolder.primaryIcon.setImageResource(entity.getRes());

        // A zero resource id marks no second icon. Both branches set visibility because a recycled
        // holder keeps whatever the previous item left; without VISIBLE here, an icon hidden for
        // one row would stay hidden.
        if (entity.getRes1() != 0) {
            itemViewHolder.secondaryIcon.setImageResource(entity.getRes1());
            itemViewHolder.secondaryIcon.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.secondaryIcon.setVisibility(View.GONE);
        }

        // The badge shows only for a positive count, e.g. 3 displays "3" while 0 hides it.
        // String.valueOf is needed because setText with an int would look the number up as a
        // string resource.
        if (entity.getUnreadMessage() > 0) {
            itemViewHolder.unreadView.setVisibility(View.VISIBLE);
            itemViewHolder.unreadView.setText(String.valueOf(entity.getUnreadMessage()));
        } else {
            itemViewHolder.unreadView.setVisibility(View.GONE);
        }

        // Same zero-means-absent rule as the second icon, applied to the third.
        if (entity.getRes2() != 0) {
            itemViewHolder.tertiaryIcon.setImageResource(entity.getRes2());
            itemViewHolder.tertiaryIcon.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.tertiaryIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false so the parent supplies layout params while RecyclerView attaches
        // the view itself.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_report_listing, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "view");
        return new ItemViewHolder(itemView);
    }
}
