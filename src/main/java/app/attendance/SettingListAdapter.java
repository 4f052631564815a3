/*
 * Shows a list of SettingEntity rows, each with a label from getName and an icon from getRes. The
 * constructor stores the context, the items and the click listener, and the context feeds the
 * inflater in onCreateViewHolder. Each holder wires its row layout to a ClickListener built from
 * this adapter and the holder, which handles the tap.
 */
package app.attendance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import listener.ItemClickListener;
import app.resources.ViewIds;
import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SettingListAdapter extends BaseListAdapter {

    /**
     * context must be non-null before the first onCreateViewHolder, since LayoutInflater.from is
     * called with it there.
     */
    public SettingListAdapter(Context context, List<? extends SettingEntity> list, ItemClickListener clickListener) {
        this.context = context;
		setItems(list);
        this.clickListener = clickListener;
    }

    public final class SettingViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView iconView;

        public TextView labelView;

        /**
         * Finds the icon and label once per holder; the label is not null-checked here, so
         * onBindViewHolder checks it before setting text.
         */
        public SettingViewHolder(View view) {
            super(view);
            ImageView imageView = (ImageView) view.findViewById(ViewIds.item_listing_imv_1);
            Intrinsics.checkNotNullExpressionValue(imageView, "itemView.item_listing_imv_1");
            this.iconView = imageView;
            this.labelView = (CustomClickTextView) view.findViewById(ViewIds.item_listing_lb);
            ((LinearLayout) view.findViewById(ViewIds.item_listing_ll)).setOnClickListener(new ClickListener(SettingListAdapter.this, this));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
		 // Inflates against the parent so the row gets its layout params, but with attachToRoot
		 // false, since RecyclerView adds the row itself.
		 View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_attendance_listing, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
 
		return new SettingViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        SettingViewHolder settingViewHolder = (SettingViewHolder) viewHolder;
        Object obj = this.dataList.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[position]");
        SettingEntity settingEntity = (SettingEntity) obj;
        TextView textView = settingViewHolder.labelView;
        if (textView != null) {
            textView.setText(settingEntity.getName());
        }
        // getRes must return a drawable resource id, or no icon is shown.
        settingViewHolder.iconView.setImageResource(settingEntity.getRes());
    }
}
