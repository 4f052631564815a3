/*
 * RecyclerView adapter for a flat list of report entries. A room row, a child header or a report
 * detail row is chosen per entry from its flags. One view holder class serves all three layouts,
 * so fields whose views are missing from a layout stay null, and binding checks or skips them.
 * Item clicks go to the context, which must act as the ItemClickListener, through the delete
 * button's ActionClickListener.
 */
package app.report7;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.childcare.api.AppUtils;
import listener.ItemClickListener;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.List;
import java.util.Objects;

public final class ReportAdapter extends BaseListAdapter {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int ITEM = 0;
    private static final int HEADER = 1;
    private static final int ROOM = 2;
    public final LayoutInflater inflater;

    /**
     * The context is cast to ItemClickListener, so building the adapter from a context that does
     * not implement it throws ClassCastException.
     */
    public ReportAdapter(Context context, List<ReportEntity> list) {
        this.context = context;
        setItems(list);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        inflater = layoutInflater;

        clickListener = (ItemClickListener) context;
    }

    /**
     * The room flag is checked first, so an entry marked as both room and header is shown as a
     * room row.
     */
    @Override
    public int getItemViewType(int position) {
        ReportEntity item = (ReportEntity) dataList.get(position);
        if (item.isRoomObject()) {
            return ROOM;
        } else if (item.isHeader()) {
            return HEADER;
        } else {
            return ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReportViewHolder viewHolder = (ReportViewHolder) holder;
        ReportEntity data = (ReportEntity) dataList.get(position);

        // Binding follows the same flag order as getItemViewType, so each branch only touches
        // views that exist in the layout inflated for that type.
        if (data.isRoomObject()) {
            viewHolder.header.setText(data.getRoomName());
        } else if (data.isHeader()) {
            viewHolder.name.setText(data.getChild());
            AppUtils appUtils = AppUtils.INSTANCE;
            Context context = getContext();
            ImageView imageView = viewHolder.avatar;
            // The header layout must contain the avatar view; without it this throws
            // NullPointerException before the avatar load.
            Objects.requireNonNull(imageView);
            appUtils.loadAvatar(context, imageView
                    , data.getChildId(), "children", false);
        } else {
            // Each detail view is null-checked because the holder looks up every id in every
            // layout.
            if (viewHolder.staff != null) {
                viewHolder.staff.setText(data.getStaff());
            }

            if (viewHolder.action != null) {
                // The action view is always hidden for report rows.
                viewHolder.action.setVisibility(View.GONE);
            }

            if (viewHolder.time != null) {
                // A null applied time clears the text; otherwise it is formatted as 12-hour time
                // with an AM/PM marker, such as 02:05 PM.
                viewHolder.time.setText(
                        data.getAppliedTime() == null
                                ? null
                                : data.getAppliedTime().getDateString("hh:mm a")
                );
            }
        }
    }

    /**
     * Any view type other than ROOM or HEADER, including ITEM, inflates the detail layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case ROOM:
                view = inflater.inflate(R.layout.item_sytalio_room
                        , parent, false);
                break;
            case HEADER:
                view = inflater.inflate(R.layout.item_sytalio_header
                        , parent, false);
                break;
            default:
                view = inflater.inflate(R.layout.item_sunscreen_detail
                        , parent, false);
                break;
        }
        return new ReportViewHolder(view);
    }

    public final class ReportViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView name;
        public TextView staff;
        public TextView time;
        public TextView action;
        public TextView header;

        /**
         * Every id is looked up whatever the layout, so views absent from the inflated layout are
         * left null.
         */
        public ReportViewHolder(View itemView) {
            super(itemView);
            avatar = (CircularImageView) itemView.findViewById(
                    R.id.item_sytalio_detail_imv_avatar);
            name = (CustomClickTextView) itemView.findViewById(
                    R.id.item_sytalio_detail_tv_name);
            action = (CustomTextView) itemView.findViewById(
                    R.id.item_child_detail_action);
            time = (CustomTextView) itemView.findViewById(
                    R.id.item_child_detail_time);
            staff = (CustomTextView) itemView.findViewById(
                    R.id.item_child_detail_staff);
            header = (CustomTextView) itemView.findViewById(
                    R.id.item_sytalio_tv_header);

            // Only layouts that contain the delete button get a click listener, and it is the type
            // 0 ActionClickListener bound to this holder.
            TextView deleteButton = (CustomClickTextView) itemView
                    .findViewById(R.id.item_sunscreen_btn_delete);
            if (deleteButton != null) {
                deleteButton.setOnClickListener(new ActionClickListener(ReportAdapter.this,  this)
                );
            }
        }
    }
}
