/*
 * Recycler adapter for staff profile rows showing an avatar, a display name and an optional job
 * title. The constructor stores the context, items and click listener on the inherited adapter
 * fields. Each bind loads the avatar by user id, shows the username or falls back to the name, and
 * hides the job title when it is empty. Clicks on the row layout go through ClickListener with
 * this adapter and the holder.
 */
package app.staff;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;

import app.api.BaseListAdapter;
import listener.ItemClickListener;

import app.attendance.ClickListener;
import app.attendance.ViewInflater;

import app.childcare.api.AppUtils;

import app.resources.ViewIds;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class StaffAdapter extends BaseListAdapter {
    /**
     * The context must be set here, because binding reads it through getContext for avatar
     * loading.
     */
    public StaffAdapter(@NonNull final Context context, @NonNull final ItemClickListener itemClickListener, @NonNull final List<UserEntity> items) {
        super();
        this.context = context;
        this.setItems(items);
        this.clickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int n) {
        // Inflates item_staff_profile without attaching it to the parent.
        final View inflateLayout = ViewInflater.inflateLayout(viewGroup, "parent", R.layout.item_staff_profile, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflateLayout, "view");
        return new StaffHolder(inflateLayout);
    }

    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The holder is cast before its null check, so a wrong holder type fails with
        // ClassCastException first.
        StaffAdapter.StaffHolder staffHolder = (StaffAdapter.StaffHolder) viewHolder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        Object item = this.dataList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "adapterItems[position]");
        UserEntity entity = (UserEntity) item;
        // Avatar loading is keyed by the user id with the fixed type staff.
        AppUtils.INSTANCE.loadAvatar(this.getContext(), staffHolder.avatarImage, entity.getId(), "staff", false);
        String userName = entity.getUsername();
        String displayName;
        // A non-empty username wins. A null or empty username shows getName instead.
        boolean isUserNameEmpty = userName == null || userName.length() == 0;
        if (isUserNameEmpty) {
            displayName = entity.getName();
        } else {
            displayName = entity.getUsername();
        }
        staffHolder.nameText.setText(displayName);

        String position2 = entity.getPosition();
        // An empty position takes no space in the row.
        staffHolder.jobTitleText.setVisibility(position2 == null || position2.length() == 0 ? View.GONE : View.VISIBLE);
        // The text is still set while the view is hidden, so a recycled row carries no previous
        // job title.
        staffHolder.jobTitleText.setText(entity.getPosition());
    }


    public final class StaffHolder extends RecyclerView.ViewHolder {
        public ImageView avatarImage;
        public TextView nameText;
        public TextView jobTitleText;

        public StaffHolder(@NonNull View viewItem) {
            super(viewItem);
            View circularImageView = viewItem.findViewById(ViewIds.item_staff_imv);
            Intrinsics.checkNotNullExpressionValue(circularImageView, "itemView.item_staff_imv");
            this.avatarImage = (ImageView) circularImageView;
            View textView = viewItem.findViewById(ViewIds.item_staff_tv_name);
            Intrinsics.checkNotNullExpressionValue(textView, "itemView.item_staff_tv_name");
            this.nameText = (TextView) textView;
            View jobTitle = viewItem.findViewById(ViewIds.item_staff_tv_job_title);
            Intrinsics.checkNotNullExpressionValue(jobTitle, "itemView.item_staff_tv_job_title");
            this.jobTitleText = (TextView) jobTitle;
            // Only the item_staff_ll layout is clickable, not the holder's whole item view.
            viewItem.findViewById(ViewIds.item_staff_ll).setOnClickListener(new ClickListener(StaffAdapter.this, this));
        }
    }
}
