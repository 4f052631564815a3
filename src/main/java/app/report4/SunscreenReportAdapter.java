/*
 * Binds a list of report entities to RecyclerView rows. Each row shows the child's name, an avatar
 * loaded by child id, a switch set from the entity's checked flag, and the ic_report_cream
 * drawable after the name when the entity reports sunscreen. onCreateViewHolder wraps each
 * inflated row in a SunscreenViewHolder, which looks up the three views once. onBindViewHolder
 * then fills that holder from the item at its position. The context, the items and the click
 * listener are stored in fields that the base adapter provides.
 */
package app.report4;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;

import app.api.BaseListAdapter;

import app.attendance.ClickListener;
import app.attendance.ViewInflater;
import app.resources.ViewIds;
import app.childcare.api.AppUtils;

import listener.ItemClickListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SunscreenReportAdapter extends BaseListAdapter {

    /**
     * The list goes to the base class through setItems, and onBindViewHolder later reads it back
     * from dataList by position.
     */
    public SunscreenReportAdapter(Context context2, ItemClickListener clickListener, List<ReportEntity> list) {
        context = context2;
        setItems(list);
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is inflated for the given parent, and the check below throws at once if
        // no view comes back.
        View view = ViewInflater.inflateLayout(parent, "parent", R.layout.item_report_sunscreen, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new SunscreenViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever returns SunscreenViewHolder, so the
        // adapter has a single view type.
        SunscreenViewHolder viewHolder = (SunscreenViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // Every element of the list passed to setItems must be a ReportEntity, or the cast two
        // lines down throws.
        Object obj = dataList.get(position);
        Intrinsics.checkNotNullExpressionValue(obj, "adapterItems[position]");
        ReportEntity reportEntity = (ReportEntity) obj;
        TextView textView = viewHolder.nameText;
        String child = reportEntity.getChild();
        textView.setText(child);
        AppUtils appUtils = AppUtils.INSTANCE;
        Context context2 = getContext();
        ImageView imageView = viewHolder.avatarImage;
        String childId = reportEntity.getChildId();
        appUtils.loadAvatar(context2, imageView, childId, "children", false);
        // The switch state is set on every bind because holders are recycled and would otherwise
        // keep the previous row's state.
        viewHolder.sleepSwitch.setChecked(reportEntity.isChecked());
        if (reportEntity.isSunscreen()) {
            viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_report_cream, 0);
        } else {
            // The drawable is cleared explicitly so that a recycled row that last showed sunscreen
            // does not keep the icon.
            viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Holds the row's name, avatar and switch views, found once per inflated row rather than on
     * every bind.
     */
    public final class SunscreenViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public ImageView avatarImage;
        public SwitchCompat sleepSwitch;

        public static final int DEFAULT_FLAGS = 0;

        public SunscreenViewHolder(View view) {
            super(view);
            CustomClickTextView customClickTextView = (CustomClickTextView) view.findViewById(ViewIds.item_report_tv_name);
            Intrinsics.checkNotNullExpressionValue(customClickTextView, "itemView.item_report_tv_name");
            nameText = customClickTextView;
            CircularImageView circularImageView = (CircularImageView) view.findViewById(ViewIds.item_report_imv_avatar);
            Intrinsics.checkNotNullExpressionValue(circularImageView, "itemView.item_report_imv_avatar");
            avatarImage = circularImageView;
            SwitchCompat switchCompat = (SwitchCompat) view.findViewById(ViewIds.item_report_sleep_sw);
            Intrinsics.checkNotNullExpressionValue(switchCompat, "itemView.item_report_sleep_sw");
            sleepSwitch = switchCompat;
            // The whole row is clickable, and ClickListener is given both this adapter and this
            // holder.
            view.setOnClickListener(new ClickListener(SunscreenReportAdapter.this, this));
        }
    }
}
