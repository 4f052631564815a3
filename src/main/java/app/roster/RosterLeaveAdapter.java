/*
 * Lists staff on leave for the leave dialog, one row per UserEntity showing staff name, leave
 * type, weekday and avatar. Unlike the roster adapter, it has no header or footer, so positions
 * map straight onto the item list.
 */
package app.roster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;

import java.util.List;

import app.api.BaseListAdapter;
import app.childcare.api.AppUtils;
import app.resources.ViewIds;

public final class RosterLeaveAdapter extends BaseListAdapter {
    public RosterLeaveAdapter(Context ctx, List<? extends UserEntity> leaveStaffs) {
        this.context = ctx;
        setItems(leaveStaffs);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RosterLeaveViewHolder holder = (RosterLeaveViewHolder) viewHolder;
        // Items are expected to be UserEntity, as supplied through the constructor.
        UserEntity item = (UserEntity) dataList.get(position);
        holder.nameView.setText(item.getStaff());
        holder.leaveTypeView.setText(item.getLeaveType());
        String day;
        // Days 1 to 6 map to Monday through Saturday; any other value, such as 0 or 7, falls to
        // Sunday.
        switch (item.getDay()) {
            case 1:
                day = getContext().getString(R.string.monday);
                break;
            case 2:
                day = getContext().getString(R.string.tuesday);
                break;
            case 3:
                day = getContext().getString(R.string.wednesday);
                break;
            case 4:
                day = getContext().getString(R.string.thursday);
                break;
            case 5:
                day = getContext().getString(R.string.friday);
                break;
            case 6:
                day = getContext().getString(R.string.saturday);
                break;
            default:
                day = getContext().getString(R.string.sunday);
                break;
        }
        holder.dayView.setText(day);
        AppUtils.INSTANCE.loadAvatar(getContext(), holder.avatarView, item.getStaffId(), "staff", false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one, attaching layout params
        // without adding the view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_roster_leave, parent, false);
        return new RosterLeaveViewHolder(view);
    }

    public final class RosterLeaveViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView avatarView;
        public final TextView leaveTypeView;
        public final TextView dayView;

        public RosterLeaveViewHolder(View view) {
            super(view);
            nameView = (CustomClickTextView) view.findViewById(ViewIds.item_roster_leave_name);
            avatarView = (CircularImageView) view.findViewById(ViewIds.item_roster_leave_avatar);
            leaveTypeView = (CustomClickTextView) view.findViewById(ViewIds.item_roster_leave_type);
            dayView = (CustomClickTextView) view.findViewById(ViewIds.item_roster_leave_day);
        }
    }
}
