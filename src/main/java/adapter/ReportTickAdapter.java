package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.childcare.api.AppUtils;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of staff with a tick each. When editable, a tap on a row flips that user's checked state;
 * otherwise the list only shows who is in it, without ticks. getCheckedItems (also checkListItem)
 * gives the ticked users in list order.
 */
public final class ReportTickAdapter extends BaseListAdapter<UserEntity> {
    public final boolean editable;

    public ReportTickAdapter(Context context, List<UserEntity> users, boolean editable) {
        setContext(context);
        setItems(users);
        this.editable = editable;
    }

    public final ArrayList<UserEntity> getCheckedItems() {
        ArrayList<UserEntity> checked = new ArrayList<>();
        for (UserEntity user : dataList) {
            if (user.isChecked()) checked.add(user);
        }
        return checked;
    }

    public final ArrayList<UserEntity> getCheckListItem() {
        return getCheckedItems();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_report_tick, parent, false);
        return new ReportTickViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReportTickViewHolder viewHolder = (ReportTickViewHolder) holder;
        UserEntity user = dataList.get(position);
        viewHolder.nameText.setText(user.getName());
        AppUtils.INSTANCE.loadAvatar(getContext(), viewHolder.avatarImage, user.getId(), "staff", false);
        viewHolder.tick.setVisibility(editable ? View.VISIBLE : View.GONE);
        viewHolder.tick.setChecked(user.isChecked());
    }

    public final class ReportTickViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView avatarImage;
        public final TextView nameText;
        public final CheckBox tick;

        public ReportTickViewHolder(View view) {
            super(view);
            avatarImage = view.findViewById(R.id.item_report_tick_imv_avatar);
            nameText = view.findViewById(R.id.item_report_tick_tv_name);
            tick = view.findViewById(R.id.item_report_tick_cb);
            if (editable) view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            UserEntity user = dataList.get(position);
            user.setChecked(!user.isChecked());
            notifyItemChanged(position);
        }
    }
}
