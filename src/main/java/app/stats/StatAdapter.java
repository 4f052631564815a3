/*
 * Lists UserEntity items as stat rows inflated from item_my_stat, each row showing the room name,
 * the status and the status time.
 */
package app.stats;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ViewInflater;
import app.resources.ViewIds;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.List;

public final class StatAdapter extends BaseListAdapter {

    public StatAdapter(final List<UserEntity> items) {
        setItems(items);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new StatViewHolder(ViewInflater.inflate(parent, "parent", R.layout.item_my_stat, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final StatViewHolder viewHolder = (StatViewHolder) holder;
        // Every item must be a UserEntity and getStatusDate must not return null, or binding
        // throws.
        final UserEntity entity = (UserEntity) dataList.get(position);
        viewHolder.roomText.setText(entity.getRoomName());
        viewHolder.statusText.setText(entity.getStatus());
        viewHolder.timeText.setText(entity.getStatusDate().getDateString("hh:mm a"));
    }

    /**
     * Looks up the three text views once per row, so binding only sets text.
     */
    public final class StatViewHolder extends RecyclerView.ViewHolder {

        public TextView roomText;
        public TextView statusText;
        public TextView timeText;

        public StatViewHolder(View itemView) {
            super(itemView);

            // Each view is cast to CustomTextView, so the layout must use that class for all three
            // ids, although the fields are typed as plain TextView.
            roomText = (CustomTextView) itemView.findViewById(ViewIds.item_my_stat_room);
            statusText = (CustomTextView) itemView.findViewById(ViewIds.item_my_stat_status);
            timeText = (CustomTextView) itemView.findViewById(ViewIds.item_my_stat_time);
        }
    }
}
