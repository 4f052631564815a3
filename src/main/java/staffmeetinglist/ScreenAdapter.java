package staffmeetinglist;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.MeetingEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.staffmeetings.list.WelreVanActivity;
import au.com.dortelio.ui.view.CustomTextView;

import app.attendance.ViewInflater;

import java.util.List;

/**
 * Lists staff meetings by title, with the meeting date and time under it. A tap hands the meeting
 * to the activity's onItemClick.
 */
public final class ScreenAdapter extends RecyclerView.Adapter<ScreenAdapter.MeetingHolder> {
    public final WelreVanActivity activity;
    public final List<MeetingEntity> meetings;

    public ScreenAdapter(WelreVanActivity activity, List<MeetingEntity> meetings) {
        this.activity = activity;
        this.meetings = meetings;
    }

    @Override
    public MeetingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateLayout(parent, "parent", R.layout.item_staff_meeting, parent, false);
        return new MeetingHolder(view);
    }

    @Override
    public void onBindViewHolder(MeetingHolder holder, int position) {
        MeetingEntity meeting = meetings.get(position);
        holder.titleView.setText(meeting.getTitle());
        String date = meeting.getMeetingDate() == null ? "" : meeting.getMeetingDate();
        String time = meeting.getMeetingTime() == null ? "" : meeting.getMeetingTime();
        holder.timeView.setText(String.format("%s %s", date, time).trim());
        holder.itemView.setOnClickListener(v -> activity.onItemClick(meeting, v, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return meetings.size();
    }

    public static final class MeetingHolder extends RecyclerView.ViewHolder {
        public final CustomTextView titleView;
        public final CustomTextView timeView;

        public MeetingHolder(View view) {
            super(view);
            titleView = (CustomTextView) view.findViewById(R.id.item_staff_meeting_tv_title);
            timeView = (CustomTextView) view.findViewById(R.id.item_staff_meeting_tv_time);
        }
    }
}
