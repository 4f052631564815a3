/*
 * RecyclerView adapter for a report list with three row kinds: room rows with a room name, header
 * rows with a child's name and avatar, and entry rows with staff, position text and time.
 * getItemViewType picks the kind from each ReportEntity's flags, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills the views that layout has. The constructor's context
 * must implement ItemClickListener. A row's delete button, if its layout has one, gets a
 * ViewClickListener2 tied to this adapter and holder.
 */
package app.report6;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ViewClickListener2;
import app.childcare.api.AppUtils;
import listener.ItemClickListener;
import app.resources.ViewIds;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.List;
import java.util.Locale;

public final class ReportAdapter extends BaseListAdapter {

    public LayoutInflater mInflater;

    public ReportAdapter(Context ctx, List<ReportEntity> reports) {
        this.context = ctx;
        setItems(reports);
        mInflater = LayoutInflater.from(ctx);
        // The cast throws ClassCastException when ctx doesn't implement ItemClickListener.
        clickListener = (ItemClickListener) ctx;
    }

    @Override
    public int getItemViewType(int position) {
        ReportEntity row = (ReportEntity) dataList.get(position);
        // The room flag is checked before the header flag. Rows with neither flag are entries.
        if (row.isRoomObject()) {
            return ReportViewHolder.TYPE_ROOM;
        } else if (row.isHeader()) {
            return ReportViewHolder.TYPE_HEADER;
        } else {
            return ReportViewHolder.DEFAULT_TYPE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Unknown view types fall back to the entry layout, as DEFAULT_TYPE does.
        switch (viewType) {
            case ReportViewHolder.DEFAULT_TYPE:
            default:
                view = mInflater.inflate(R.layout.item_sleep_check_detail, parent, false);
                break;
            case ReportViewHolder.TYPE_HEADER:
                view = mInflater.inflate(R.layout.item_sytalio_header, parent, false);
                break;
            case ReportViewHolder.TYPE_ROOM:
                view = mInflater.inflate(R.layout.item_sytalio_room, parent, false);
                break;
        }

        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ReportViewHolder holder1 = (ReportViewHolder) holder;
        ReportEntity item = (ReportEntity) dataList.get(position);
        if (item.isRoomObject()) {
            holder1.headerView.setText(item.getRoomName());
        } else if (item.isHeader()) {
            // Every holder looks up all view ids, so views absent from the inflated layout are
            // null. The null checks let one holder class serve all three layouts.
            if (holder1.nameView != null)
                holder1.nameView.setText(item.getChild());

            AppUtils.INSTANCE.loadAvatar(getContext(), holder1.avatarView, item.getChildId(), "children", false);

        } else {
            if (holder1.staffView != null)
                holder1.staffView.setText(item.getUserName());

            if (holder1.actionView != null)
                holder1.actionView.setText(item.getPosition());

            if (holder1.timeView != null) {
                BaseEntity.DateEntity timestamp = item.getTimestamp();
                // A null timestamp sets null text, which clears any time left from a recycled row.
                holder1.timeView.setText(timestamp != null ? timestamp.getDateString("hh:mm a") : null);
            }

            // Sleep-related entries are shown in bold
            int style;
            // Locale.US makes the lowercasing independent of the device language, so "Sleep" or
            // "WOKE" still match. Any other position text gets NORMAL.
            switch (item.getPosition().toLowerCase(Locale.US)) {
                case "sleep":
                case "rest":
                case "woke":
                    style = Typeface.BOLD;
                    break;

                default:
                    style = Typeface.NORMAL;
                    break;
            }

            // The style is set on every bind because holders are recycled. Setting NORMAL removes
            // bold left over from an earlier sleep row.
            if (holder1.staffView != null)
                holder1.staffView.setTypeface(Typeface.create(holder1.staffView.getTypeface(), style), style);

            if (holder1.actionView != null)
                holder1.actionView.setTypeface(Typeface.create(holder1.actionView.getTypeface(), style), style);

            if (holder1.timeView != null)
                holder1.timeView.setTypeface(Typeface.create(holder1.timeView.getTypeface(), style), style);

        }
    }

    public final class ReportViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public TextView headerView;
        public TextView staffView;
        public TextView actionView;
        public TextView timeView;
        public TextView nameView;
        public ImageView avatarView;

        /**
         * View type ids that getItemViewType returns: entry 0, header 1, room 2.
         */
        public static final int DEFAULT_TYPE = 0;
        static final int TYPE_HEADER = DEFAULT_TYPE + 1;
        static final int TYPE_ROOM = TYPE_HEADER + 1;

        /**
         * Looks up every known id whatever the layout. A found view of another class makes its
         * cast throw.
         */
        public ReportViewHolder(View v) {
            super(v);
            this.avatarView = (CircularImageView) v.findViewById(ViewIds.item_sytalio_detail_imv_avatar);
            this.nameView = (CustomClickTextView) v.findViewById(ViewIds.item_sytalio_detail_tv_name);
            this.timeView = (CustomTextView) v.findViewById(ViewIds.item_child_detail_time);
            this.actionView = (CustomTextView) v.findViewById(ViewIds.item_child_detail_action);
            this.headerView = (CustomTextView) v.findViewById(ViewIds.item_sytalio_tv_header);
            this.staffView = (CustomTextView) v.findViewById(ViewIds.item_child_detail_staff);
            CustomClickTextView deleteButton = (CustomClickTextView) v.findViewById(ViewIds.item_sytalio_btn_delete);
            if (deleteButton != null) {
                deleteButton.setOnClickListener(new ViewClickListener2(ReportAdapter.this, this));
            }
        }
    }
}
