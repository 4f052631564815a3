/*
 * Lists a child's change history, where each ReportEntity row shows the change time, who made the
 * change and the change type. Rows have no click handling, and the holder only caches the three
 * text views.
 */
package app.sytalio.report;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.smartplayel.R;

import app.api.BaseListAdapter;
import app.attendance.ViewInflater;
import app.resources.ViewIds;

import java.util.List;

public final class ChildDetailAdapter extends BaseListAdapter {

    /**
     * Unlike the other adapters, no context or click listener is set here, so binding must not
     * depend on them.
     */
    public ChildDetailAdapter(List<ReportEntity> reportList) {

        setItems(reportList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflate(parent, "parent", R.layout.item_child_detail, parent, false);
        return new ChildDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChildDetailViewHolder dataHolder = (ChildDetailViewHolder) holder;
        // A non-ReportEntity item would fail this cast at bind time.
        ReportEntity report = (ReportEntity) dataList.get(position);
        // The pattern asks for 12-hour time with an AM/PM marker and no date, such as 09:05 AM.
        dataHolder.timeView.setText(report.getTimestamp().getDateString("hh:mm a"));
        dataHolder.staffView.setText(report.getChangeBy());
        dataHolder.actionView.setText(report.getChangeType());
    }

    public final class ChildDetailViewHolder extends RecyclerView.ViewHolder {

        public TextView timeView, staffView, actionView;

        public ChildDetailViewHolder(View view) {
            super(view);
            timeView = view.findViewById(ViewIds.item_child_detail_time);
            staffView = view.findViewById(ViewIds.item_child_detail_staff);
            actionView = view.findViewById(ViewIds.item_child_detail_action);
        }
    }
}
