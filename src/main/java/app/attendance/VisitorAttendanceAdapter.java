/*
 * Binds visitor rows for attendance. Each UserEntity shows its name, its organisation only when
 * one is present, a checkbox set from isChecked and an avatar loaded through AppUtils. The
 * constructor stores the context used for that image load, hands the list to BaseListAdapter and
 * starts an empty checkedUsers list. Each holder wires its row layout to a ViewClickListener2
 * built from this adapter and the holder, which handles the tap.
 */
package app.attendance;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.childcare.api.AppUtils;
import app.resources.ViewIds;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class VisitorAttendanceAdapter extends BaseListAdapter {

    /**
     * Final, so callers change its contents rather than the list reference; the constructor starts
     * it empty.
     */
    public final List<UserEntity> checkedUsers;

    /**
     * context must be non-null, since onBindViewHolder passes it to the avatar load.
     */
    public VisitorAttendanceAdapter(Context context, List<UserEntity> list) {
        this.context = context;
        setItems(list);
        this.checkedUsers = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = ViewInflater.inflate(viewGroup, "parent", R.layout.item_attendance_visitor, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");

        return new VisitorViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        VisitorViewHolder visitorViewHolder = (VisitorViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(visitorViewHolder, "holder");

        UserEntity userEntity = (UserEntity) this.dataList.get(i);
        Intrinsics.checkNotNullExpressionValue(userEntity, "adapterItems[position]");
        UserEntity userEntity2 = userEntity;
        CharSequence organisation = userEntity2.getOrganisation();
        // z ends true when the organisation is null or empty; example: "" keeps z true and hides
        // the line, while any non-empty value sets z false and shows it.
        boolean z = true;
        if (!(organisation == null || organisation.length() == 0)) {
            z = false;
        }
        // Both branches set visibility, so a recycled row never keeps the previous visitor's
        // organisation line.
        if (!z) {
            visitorViewHolder.organisationView.setVisibility(View.VISIBLE);
            visitorViewHolder.organisationView.setText(userEntity2.getOrganisation());
        } else {
            visitorViewHolder.organisationView.setVisibility(View.GONE);
        }
        visitorViewHolder.nameView.setText(userEntity2.getName());
        // The checkbox is set from the entity on every bind, so recycled rows do not keep an
        // earlier row's tick.
        visitorViewHolder.checkBox.setChecked(userEntity2.isChecked());
        AppUtils appUtils = AppUtils.INSTANCE;
        Context context = getContext();
        ImageView avatarView = visitorViewHolder.avatarView;
        String visitorPicture = userEntity2.getVisitorPicture();
        // A null picture is passed on as an empty string, so loadImageWithHolder never receives
        // null.
        if (visitorPicture == null) {
            visitorPicture = "";
        }
        appUtils.loadImageWithHolder(context, avatarView, visitorPicture, 1);
    }

    public final class VisitorViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public TextView organisationView;

        public CheckBox checkBox;

        public ImageView avatarView;

        /**
         * Finds the four views once per holder; each lookup fails fast through its null check if
         * the layout lacks the id.
         */
        public VisitorViewHolder(View view) {
            super(view);
            CustomClickTextView customClickTextView = (CustomClickTextView) view.findViewById(ViewIds.item_attendance_mode_name);
            Intrinsics.checkNotNullExpressionValue(customClickTextView, "itemView.item_attendance_mode_name");
            this.nameView = customClickTextView;
            CustomClickTextView customClickTextView2 = (CustomClickTextView) view.findViewById(ViewIds.item_attendance_mode_parent);
            Intrinsics.checkNotNullExpressionValue(customClickTextView2, "itemView.item_attendance_mode_parent");
            this.organisationView = customClickTextView2;
            CheckBox checkBox2 = (CheckBox) view.findViewById(ViewIds.item_attendance_mode_cb);
            Intrinsics.checkNotNullExpressionValue(checkBox2, "itemView.item_attendance_mode_cb");
            this.checkBox = checkBox2;
            CircularImageView circularImageView = (CircularImageView) view.findViewById(ViewIds.item_attendance_imv_avatar);
            Intrinsics.checkNotNullExpressionValue(circularImageView, "itemView.item_attendance_imv_avatar");
            this.avatarView = circularImageView;
            ((RelativeLayout) view.findViewById(ViewIds.item_attendance_ll)).setOnClickListener(new ViewClickListener2(VisitorAttendanceAdapter.this, this));
        }
    }
}
