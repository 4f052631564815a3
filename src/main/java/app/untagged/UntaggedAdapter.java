/*
 * Lists untagged children grouped under room headings. Rows flagged as room objects show only a
 * header text with the room name, and the others show the child's name and avatar. Both kinds
 * share one layout and one holder, so each bind hides one part and shows the other. Without that,
 * a recycled row would keep the previous kind's visibility.
 */
package app.untagged;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import app.api.BaseListAdapter;

import app.attendance.ViewInflater;
import app.childcare.api.AppUtils;
import app.resources.ViewIds;

import java.util.List;

public final class UntaggedAdapter extends BaseListAdapter {

    /**
     * Items are set at construction, and no click listener is set on this adapter or its rows.
     */
    public UntaggedAdapter(Context context, List<UserEntity> untaggedList) {
        this.context = context;
        setItems(untaggedList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        UntaggedHolder holder = (UntaggedHolder) vh;
        // dataList holds UserEntity items, both children and room header entries like those
        // UntaggedCallback builds.
        UserEntity user = (UserEntity) dataList.get(position);

        if (user.isRoomObject()) {
            holder.headerLayout.setVisibility(View.GONE);
            holder.headerView.setVisibility(View.VISIBLE);
            holder.headerView.setText(user.getRoomName());

        } else {
            holder.headerView.setVisibility(View.GONE);
            holder.headerLayout.setVisibility(View.VISIBLE);
            holder.nameView.setText(user.getName());

            // The avatar is looked up by the child's id with the "children" argument.
            AppUtils.INSTANCE.loadAvatar(getContext(),
                    holder.avatarView, user.getId(), "children", false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Both kinds of row use item_not_tagged; the type argument is ignored.
        View view = ViewInflater.inflateLayout(parent, "parent", R.layout.item_not_tagged, parent, false);
        return new UntaggedHolder(view);
    }

    public final class UntaggedHolder extends RecyclerView.ViewHolder {

        public TextView headerView, nameView;

        public ImageView avatarView;

        public LinearLayout headerLayout;

        /**
         * The name and avatar ids are the attendance row ids, so the item_not_tagged layout must
         * define them.
         */
        public UntaggedHolder(View itemView) {
            super(itemView);
            nameView = (CustomClickTextView) itemView.findViewById(ViewIds.item_attendance_tv_name);
            avatarView = (CircularImageView) itemView.findViewById(ViewIds.item_attendance_imv_avatar);
            headerLayout = (LinearLayout) itemView.findViewById(ViewIds.item_not_tagged_ll);
            headerView = (CustomTextView) itemView.findViewById(ViewIds.item_not_tagged_tv_header);
        }
    }
}
