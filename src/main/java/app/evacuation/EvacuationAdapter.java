/*
 * Binds a flat list of evacuation rows to RecyclerView items, where each row is either a room
 * header or a person to tick off. One layout serves every row, and onBindViewHolder toggles which
 * parts of it are visible. Header rows show only the header text. Person rows show the avatar, the
 * name, an optional status line and a checkbox that follows the entity's checked flag. Rows come
 * from the inherited dataList, and clicks go to listener objects that receive both this adapter
 * and the holder.
 */
package app.evacuation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ClickListener;
import app.attendance.ViewClickListener2;
import app.attendance.ViewInflater;
import app.childcare.api.AppUtils;
import app.resources.ViewIds;
import listener.ItemClickListener;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

public final class EvacuationAdapter extends BaseListAdapter {
    public EvacuationAdapter(final Context context) {
        this.context = context;
        // The context must implement ItemClickListener; otherwise this cast throws
        // ClassCastException when the adapter is built.
        this.clickListener = (ItemClickListener) context;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        EvacuationViewHolder evacuationViewHolder = (EvacuationViewHolder) viewHolder;
        // Every element is cast to UserEntity, so a list holding any other type fails here with
        // ClassCastException.
        final Object value = this.dataList.get(i);
        final UserEntity userEntity = (UserEntity) value;
        // Header rows reuse the person layout, and hiding the item layout and avatar stops a
        // recycled person row from showing through the header.
        if (userEntity.isRoomObject()) {
            evacuationViewHolder.itemLayout.setVisibility(View.GONE);
            evacuationViewHolder.avatarImage.setVisibility(View.GONE);
            evacuationViewHolder.headerText.setVisibility(View.VISIBLE);
            evacuationViewHolder.headerText.setText(userEntity.getName());
        } else {
            final String userType = userEntity.getUserType();
            CharSequence text = "";
            if (userType != null) {
                // Each case confirms the match with equals, so only the exact strings visitor,
                // staff and children reach a branch. A null or other type leaves the name blank
                // and changes neither status nor avatar.
                switch (userType.hashCode()) {
                    case 466760814:
                        if (userType.equals("visitor")) {
                            String name = userEntity.getName();
                            evacuationViewHolder.statusText.setVisibility(View.GONE);
                            String visitorPicture = userEntity.getVisitorPicture();
                            // Visitors carry their own picture URL rather than an id, and a null
                            // URL is passed on as an empty string.
                            AppUtils.INSTANCE.loadImageWithHolder(this.getContext(), evacuationViewHolder.avatarImage, visitorPicture != null ? visitorPicture : "", 1);
                            text = name;
                            break;
                        }
                        break;
                    case 109757152:
                        if (userType.equals("staff")) {
                            text = userEntity.getStaffName();
                            // Staff are the only rows whose status line is shown, and it is filled
                            // from the entity's status.
                            evacuationViewHolder.statusText.setVisibility(View.VISIBLE);
                            evacuationViewHolder.statusText.setText(userEntity.getStatus());
                            AppUtils.INSTANCE.loadAvatar(this.getContext(), evacuationViewHolder.avatarImage, userEntity.getStaffId(), userEntity.getUserType(), false);
                            break;
                        }
                        break;
                    case 1659526655:
                        if (userType.equals("children")) {
                            text = userEntity.getChild();
                            evacuationViewHolder.statusText.setVisibility(View.GONE);
                            AppUtils.INSTANCE.loadAvatar(this.getContext(), evacuationViewHolder.avatarImage, userEntity.getChildId(), userEntity.getUserType(), false);
                            break;
                        }
                        break;
                }
            }
            // These visibility resets undo the header state when a recycled holder that last
            // showed a room header is bound to a person.
            evacuationViewHolder.nameText.setText(text);
            evacuationViewHolder.headerText.setVisibility(View.GONE);
            evacuationViewHolder.itemLayout.setVisibility(View.VISIBLE);
            evacuationViewHolder.avatarImage.setVisibility(View.VISIBLE);
            // The checkbox is reset from the entity's flag on every bind, and the submit step
            // later reads the same flag from the entities.
            evacuationViewHolder.checkBox.setChecked(userEntity.isChecked());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        // Header and person rows share this one layout, so the view type argument is not used.
        final View inflateLayout = ViewInflater.inflateLayout(viewGroup, "parent", R.layout.item_evacuation, viewGroup, false);
        return new EvacuationViewHolder(inflateLayout);
    }

    public final class EvacuationViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;
        public TextView nameText;
        public ImageView avatarImage;
        public TextView headerText;
        public LinearLayout itemLayout;
        public CheckBox checkBox;
        public TextView statusText;

        public EvacuationViewHolder(final View view) {
            super(view);
            final CustomClickTextView nameText = (CustomClickTextView) view.findViewById(ViewIds.item_evacuation_tv_name);
            this.nameText = nameText;
            final CircularImageView avatarImage = (CircularImageView) view.findViewById(ViewIds.item_evacuation_imv_avatar);
            this.avatarImage = avatarImage;
            final CustomTextView headerText = (CustomTextView) view.findViewById(ViewIds.item_evacuation_tv_header);
            this.headerText = headerText;
            final LinearLayout itemLayout = (LinearLayout) view.findViewById(ViewIds.item_evacuation_ll);
            this.itemLayout = itemLayout;
            final CheckBox checkBox = (CheckBox) view.findViewById(ViewIds.item_evacuation_cb);
            this.checkBox = checkBox;
            final CustomClickTextView statusText = (CustomClickTextView) view.findViewById(ViewIds.item_evacuation_tv_status);
            this.statusText = statusText;
            // The checkbox and the whole item row each get their own handler, and both handlers
            // receive the adapter and this holder.
            this.checkBox.setOnClickListener(new ViewClickListener2(EvacuationAdapter.this, this));
            this.itemLayout.setOnClickListener(new ClickListener(EvacuationAdapter.this, this));
        }
    }
}
