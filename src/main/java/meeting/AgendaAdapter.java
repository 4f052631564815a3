/*
 * Lists meeting agendas in a RecyclerView, one row per MeetingEntity, showing its staff value as
 * the title, its agenda text and the date it was added. Rows come from the agenda item layout
 * through ViewInflater, and each holder keeps its three text views so binding only sets text.
 */
package meeting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ViewInflater;
import app.resources.ViewIds;
import au.com.dortelio.entity.MeetingEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomTextView;

import java.util.List;

public final class AgendaAdapter extends BaseListAdapter{
    public AgendaAdapter(List<MeetingEntity> agendas) {

        // The list goes to setItems as it is; rows later bind by position from dataList.
        setItems(agendas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateLayout(parent, "parent", R.layout.item_meeting_agenda, parent, false);
        return new AgendaHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        AgendaHolder holder = (AgendaHolder) rawHolder;

        // dataList must hold MeetingEntity objects, or this cast throws.
        MeetingEntity meetingEntity = (MeetingEntity) dataList.get(position);

        holder.descriptionView.setText(meetingEntity.getAgenda());
        // The title shows the staff value, while the description shows the agenda text.
        holder.titleView.setText(meetingEntity.getStaff());
        // The date is written as the short month, the day and then the year, and cleared when
        // missing.
        if (meetingEntity.getDateAdded() != null)
            holder.timeView.setText(meetingEntity.getDateAdded().getDateString("MMM dd, yyyy"));
        else
            holder.timeView.setText("");
    }

    public final class AgendaHolder extends RecyclerView.ViewHolder {

        //region Properties

        public final TextView titleView;

        public final TextView timeView;

        public final TextView descriptionView;

        //endregion

        public AgendaHolder(View view) {
            super(view);

            // Each lookup is cast to CustomTextView, so the inflated layout must hold that type at
            // these IDs, or construction throws a ClassCastException.
            final CustomTextView titleView = (CustomTextView) view.findViewById(ViewIds.item_staff_agenda_tv_title);
            this.titleView = titleView;
            final CustomTextView timeView = (CustomTextView) view.findViewById(ViewIds.item_staff_agenda_tv_time);
            this.timeView = timeView;
            final CustomTextView descriptionView = (CustomTextView) view.findViewById(ViewIds.item_staff_agenda_tv_des);
            this.descriptionView = descriptionView;
        }
    }
}
