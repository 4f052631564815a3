package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ClickDispatcher;
import app.attendance.ViewInflater;
import app.resources.ViewIds;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of staff, each row with the staff member's name and a tick shown when the user is checked.
 * When checkable, a tap on a row flips its user's checked state (ClickDispatcher action 28);
 * otherwise the list only shows who is ticked.
 */
public final class ReportTickAdapter extends BaseListAdapter<UserEntity> {
    public final boolean checkable;

    public ReportTickAdapter(final Context context, final List<UserEntity> users, final boolean checkable) {
        this.setContext(context);
        this.setItems(users);
        this.checkable = checkable;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ReportTickViewHolder tickHolder = (ReportTickViewHolder) holder;
        final UserEntity user = this.dataList.get(position);
        String name = user.getName();
        if (name == null || name.isEmpty()) {
            name = (user.getFirstName() == null ? "" : user.getFirstName())
                    + " " + (user.getSurname() == null ? "" : user.getSurname());
        }
        tickHolder.nameText.setText(name.trim());
        // INVISIBLE (the tick keeps its space, so names line up).
        tickHolder.checkImage.setVisibility(user.isChecked() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public ReportTickViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        final View view = ViewInflater.inflateLayout(viewGroup, "parent", R.layout.item_report_tick, viewGroup, false);
        return new ReportTickViewHolder(view);
    }

    /** The users ticked so far, in list order. */
    public final ArrayList<UserEntity> getCheckedItems() {
        final ArrayList<UserEntity> checked = new ArrayList<>();
        for (final UserEntity user : this.dataList) {
            if (user.isChecked()) {
                checked.add(user);
            }
        }
        return checked;
    }

    public final class ReportTickViewHolder extends RecyclerView.ViewHolder {
        public static final int defaultValue = 0;

        public final TextView nameText;
        public final ImageView checkImage;

        public ReportTickViewHolder(final View view) {
            super(view);
            this.nameText = (TextView) view.findViewById(ViewIds.item_report_tv_name);
            this.checkImage = (ImageView) view.findViewById(ViewIds.item_report_imv_check);
            if (checkable) {
                view.setOnClickListener(new ClickDispatcher(ReportTickAdapter.this, this));
            }
        }
    }
}
