/*
 * Binds a list of attendance report entities to RecyclerView rows. Each row shows the child name
 * and an optional room. When sign status display is on, it also shows who signed the child in or
 * out, at what time, and an avatar. onCreateViewHolder inflates the row layout through
 * ViewInflater and wraps it in the inner holder, which looks up its views once and attaches a
 * ClickDispatcher to the row container. onBindViewHolder then fills those cached views for each
 * position from dataList. The sign-out check runs before the sign-in check, so a row that has both
 * shows the sign-out parent on a disabled background.
 */
package app.attendance;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.childcare.api.AppUtils;
import app.resources.ViewIds;
import app.tasks.LocaleFormatter;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class AttendanceModeAdapter extends BaseListAdapter {
    public final String date;
    /**
     * When false, onBindViewHolder hides both the parent text and the avatar on every row, so no
     * sign-in or sign-out data is ever displayed.
     */
    public final boolean showSignStatus;
    public final ArrayList<ReportEntity> selectedEntities;

    /**
     * Sets the inherited context, which getContext() later returns for colors and avatar loading,
     * and hands the entities to setItems; binding reads rows back from the inherited dataList.
     */
    public AttendanceModeAdapter(BaseActivity activity, String attendanceDate,
                                 List<ReportEntity> entities, boolean displaySignStatus) {
        date = attendanceDate;
        showSignStatus = displaySignStatus;
        context = activity;
        setItems(entities);
        selectedEntities = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns an AttendanceViewHolder and
        // there is a single view type.
        AttendanceViewHolder vh = (AttendanceViewHolder) holder;
        Intrinsics.checkNotNullParameter(vh, "holder");
        Object item = dataList.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "adapterItems[position]");
        // Every element of the list given to the constructor must be a ReportEntity, or this cast
        // throws ClassCastException.
        ReportEntity entity = (ReportEntity) item;

        // Display child name
        vh.nameView.setText(entity.getChild());

        // Show or hide room
        String room = entity.getRoom();
        // A null room and an empty room both count as no room.
        boolean hasRoom = room != null && room.length() != 0;

        // hasRoom ^ true is just the negation of hasRoom. GONE removes the label from the layout,
        // so a room of "" takes no space, while any non-empty room is shown.
        if (hasRoom ^ true) {
            vh.roomView.setVisibility(View.GONE);
        } else {
            vh.roomView.setVisibility(View.VISIBLE);
            vh.roomView.setText(entity.getRoom());
        }

        // Show or hide sign status info
        if (showSignStatus) {
            vh.parentView.setVisibility(View.VISIBLE);
            vh.avatarView.setVisibility(View.VISIBLE);

            String signText;

            // Sign-out takes precedence: a child with both a sign-in and a sign-out parent id
            // shows the sign-out parent and time.
            if (hasSignOutParent(entity)) {
                // Child has been signed out
                Locale locale = Locale.US;
                Object[] args = {
                        entity.getSignOutParent(),
                        entity.getSignOut().getDateString("hh:mma")
                };
                // Fills "%s (%s)" with the parent and an hh:mma time; a sign-out at 15:15 gives
                // the parent followed by "(03:15PM)". Locale.US fixes the AM/PM marker text.
                signText = LocaleFormatter.format(args, 2, locale, "%s (%s)", "format(locale, format, *args)");

                // Every branch sets the background explicitly, because recycled holders keep the
                // previous row's color. Signed-out rows get the disabled color; all other rows get
                // white.
                vh.itemView.setBackgroundColor(
                        ContextCompat.getColor(getContext(), R.color.item_attendance_disabled));

            } else if (!hasSignInParent(entity)) {
                // No sign-in data yet
                vh.itemView.setBackgroundColor(
                        ContextCompat.getColor(getContext(), R.color.white));
                // Cleared explicitly so that a recycled row does not keep showing an earlier
                // child's parent.
                signText = "";

            } else {
                // Child has been signed in
                Locale locale = Locale.US;
                Object[] args = {
                        entity.getSignInParent(),
                        entity.getSignIn().getDateString("hh:mma")
                };
                signText = LocaleFormatter.format(args, 2, locale, "%s (%s)", "format(locale, format, *args)");

                vh.itemView.setBackgroundColor(
                        ContextCompat.getColor(getContext(), R.color.white));
            }

            vh.parentView.setText(signText);
            vh.avatarView.setVisibility(View.VISIBLE);

            // Load child avatar
            AppUtils.INSTANCE.loadAvatar(
                    getContext(), vh.avatarView, entity.getChildId(), "children", false);

        } else {
            // Hide sign status info
            vh.parentView.setVisibility(View.GONE);
            vh.avatarView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent serves both as the null-checked argument and as root with attach false.
        // Layout params therefore come from the RecyclerView, while the RecyclerView attaches the
        // view itself.
        View view = ViewInflater.inflateLayout(
                parent, "parent", R.layout.item_attendance_mode, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new AttendanceViewHolder(view);
    }

    /**
     * A sign-in counts only when the sign-in parent id is non-null and non-empty; the name and
     * time shown come from other fields.
     */
    public final boolean hasSignInParent(ReportEntity entity) {
        CharSequence id = entity.getSignInParentId();
        return !(id == null || id.length() == 0);
    }

    /**
     * Same rule for sign-out, and binding tests this one first.
     */
    public final boolean hasSignOutParent(ReportEntity entity) {
        CharSequence id = entity.getSignOutParentId();
        return !(id == null || id.length() == 0);
    }

    /**
     * Caches a row's views once per inflated layout, so binding never repeats findViewById.
     */
    public final class AttendanceViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView parentView;
        public CheckBox checkBox;
        public ImageView avatarView;
        public TextView roomView;

        public AttendanceViewHolder(View itemView) {
            super(itemView);

            // Bind views
            CustomClickTextView nameTv = itemView.findViewById(ViewIds.item_attendance_mode_name);
            Intrinsics.checkNotNullExpressionValue(nameTv, "itemView.item_attendance_mode_name");
            nameView = nameTv;

            CustomClickTextView parentTv = itemView.findViewById(ViewIds.item_attendance_mode_parent);
            Intrinsics.checkNotNullExpressionValue(parentTv, "itemView.item_attendance_mode_parent");
            parentView = parentTv;

            CheckBox cb = itemView.findViewById(ViewIds.item_attendance_mode_cb);
            Intrinsics.checkNotNullExpressionValue(cb, "itemView.item_attendance_mode_cb");
            checkBox = cb;

            ConstraintLayout itemLayout = itemView.findViewById(ViewIds.item_attendance_ll);
            Intrinsics.checkNotNullExpressionValue(itemLayout, "itemView.item_attendance_ll");

            CircularImageView avatar = itemView.findViewById(ViewIds.item_attendance_imv_avatar);
            Intrinsics.checkNotNullExpressionValue(avatar, "itemView.item_attendance_imv_avatar");
            avatarView = avatar;

            CustomClickTextView roomTv = itemView.findViewById(ViewIds.item_attendance_mode_room);
            Intrinsics.checkNotNullExpressionValue(roomTv, "itemView.item_attendance_mode_room");
            roomView = roomTv;

            ConstraintLayout containerLayout = itemView.findViewById(ViewIds.item_attendance_ll);
            // The listener is attached once, when the holder is created, not on each bind; the
            // dispatcher receives this holder, whose bound row changes as rows are recycled.
            containerLayout.setOnClickListener(new ClickDispatcher(AttendanceModeAdapter.this, this));
        }
    }
}
