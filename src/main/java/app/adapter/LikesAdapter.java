/*
 * Binds a list of UserEntity rows into item_likes views for a RecyclerView, where each row is
 * either a room header or a person entry. onCreateViewHolder inflates one layout for every row and
 * wraps it in LikesHolder, which looks up the child views once. onBindViewHolder then shows or
 * hides the header and info parts for each entity. The list given to the constructor goes through
 * BaseListAdapter's setItems, and binding reads it back from dataList by adapter position.
 */
package app.adapter;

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

import java.util.List;

import app.api.BaseListAdapter;
import app.attendance.ViewInflater;
import app.childcare.api.AppUtils;
import app.resources.ViewIds;

public final class LikesAdapter extends BaseListAdapter {

    public LikesAdapter(final Context context, final List<UserEntity> items) {
        this.context = context;
        this.setItems(items);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        LikesHolder likesHolder = (LikesHolder) holder;
        // The cast assumes every item in dataList is a UserEntity; position indexes the list set
        // in the constructor.
        UserEntity entity = (UserEntity) dataList.get(position);
        // Room objects become section headers: the info block is hidden and only the room name
        // shows. Both branches set both visibilities because a recycled holder keeps whatever the
        // previous row left.
        if (entity.isRoomObject()) {
            likesHolder.infoLayout.setVisibility(View.GONE);
            likesHolder.headerView.setVisibility(View.VISIBLE);
            likesHolder.headerView.setText(entity.getRoomName());
        } else {
            likesHolder.headerView.setVisibility(View.GONE);
            likesHolder.infoLayout.setVisibility(View.VISIBLE);
            // Checked entities show the room name in the name field. Unchecked ones show the
            // child's name, hide the type label and load the avatar by child id from the
            // "children" category.
            if (entity.isChecked()) {
                likesHolder.nameView.setText(entity.getRoomName());
            } else {
                likesHolder.typeView.setVisibility(View.GONE);
                likesHolder.nameView.setText(entity.getChild());
                AppUtils.INSTANCE.loadAvatar(getContext(), likesHolder.avatarView,
                        entity.getChildId(), "children", false);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = ViewInflater.inflateLayout(parent, "parent", R.layout.item_likes, parent, false);
        return new LikesHolder(view);
    }

    public final class LikesHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView typeView;
        public LinearLayout infoLayout;
        public TextView headerView;

        public LikesHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, and the casts require the layout to use these
            // custom view types.
            avatarView = (CircularImageView) itemView.findViewById(ViewIds.item_likes_imv_avatar);
            nameView = (CustomClickTextView) itemView.findViewById(ViewIds.item_likes_tv_name);
            typeView = (CustomClickTextView) itemView.findViewById(ViewIds.item_likes_tv_type);
            infoLayout = itemView.findViewById(ViewIds.item_likes_ll);
            headerView = (CustomTextView) itemView.findViewById(ViewIds.item_likes_tv_header);
        }
    }


}
