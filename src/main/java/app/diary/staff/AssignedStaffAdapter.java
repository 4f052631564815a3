/*
 * Shows a row of staff avatars for a list of staff id strings. The constructor stores the ids as
 * the adapter's items. onCreateViewHolder inflates one item layout and wraps it in StaffHolder,
 * which finds the circular image once. onBindViewHolder then passes the id at each position to
 * AppUtils.loadAvatar.
 */
package app.diary.staff;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ViewInflater;
import app.childcare.api.AppUtils;
import app.resources.ViewIds;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;

import java.util.List;

public final class AssignedStaffAdapter extends BaseListAdapter {

    public AssignedStaffAdapter(Context context, List<String> staffIds) {
        this.context = context;
        setItems(staffIds);
    }

    @Override // app.api.BaseListAdapter, androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StaffHolder staffHolder = (StaffHolder) holder;
        // dataList holds the ids given to setItems, so each element is a String, and that id is
        // what loadAvatar receives to fill this holder's image.
        AppUtils.INSTANCE.loadAvatar(getContext(), staffHolder.avatar, (String) this.dataList.get(position), "staff", false);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateLayout(parent, "parent", R.layout.item_diary_assigned_staff, parent, false);
        return new StaffHolder(view);
    }

    public final class StaffHolder extends RecyclerView.ViewHolder {
        public final ImageView avatar;

        public StaffHolder(View view) {
            super(view);
            // The lookup runs once per holder, so each bind reuses the stored view instead of
            // searching the row again.
            CircularImageView circularImageView = (CircularImageView) view.findViewById(ViewIds.item_diary_assigned_staff_imv);
            this.avatar = circularImageView;
        }
    }
}
