/*
 * Binds each staff meeting to a row holding a title and a date-and-time line, and passes the whole
 * adapter plus the tapped holder to a ClickListener, which reaches the hosting activity through
 * clickListener. The list it is given is read directly and is not copied, so the row count and
 * contents follow whatever that list holds when RecyclerView asks.
 */
package staffmeetinglist;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.MeetingEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.staffmeetings.list.WelreVanActivity;
import au.com.dortelio.ui.view.CustomTextView;

import app.attendance.ClickListener;
import app.attendance.ViewInflater;
import listener.ItemClickListener;

import java.util.List;

/**
 * Lists staff meetings by title, with the meeting date and time under it. A tap hands the meeting
 * to the activity's onItemClick (through ClickListener, kind 22).
 */
public final class ScreenAdapter extends RecyclerView.Adapter<ScreenAdapter.ScreenViewHolder> {
    /**
     * The activity passed to the constructor, stored as an ItemClickListener; that assignment
     * compiles only because WelreVanActivity implements that interface.
     */
    public final ItemClickListener clickListener;
    public final List<MeetingEntity> dataList;

    public ScreenAdapter(WelreVanActivity activity, List<MeetingEntity> meetings) {
        this.clickListener = activity;
        this.dataList = meetings;
    }

    @Override
    public ScreenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateLayout(parent, "parent", R.layout.item_staff_meeting, parent, false);
        return new ScreenViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ScreenViewHolder holder, int position) {
        MeetingEntity meeting = dataList.get(position);
        holder.titleView.setText(meeting.getTitle());
        // Missing parts become empty before joining, so a null never shows up as the text "null".
        String date = meeting.getMeetingDate() == null ? "" : meeting.getMeetingDate();
        String time = meeting.getMeetingTime() == null ? "" : meeting.getMeetingTime();
        // trim drops the joining space when a part is empty: a date of "" with a time of "10:00"
        // gives " 10:00", which is shown as "10:00"; if both are empty the line is blank.
        holder.timeView.setText(String.format("%s %s", date, time).trim());
        // The listener is set again on every bind, so a recycled row always carries the holder it
        // currently belongs to.
        holder.itemView.setOnClickListener(new ClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public static final class ScreenViewHolder extends RecyclerView.ViewHolder {
        public final CustomTextView titleView;
        public final CustomTextView timeView;

        public ScreenViewHolder(View view) {
            super(view);
            titleView = (CustomTextView) view.findViewById(R.id.item_staff_meeting_tv_title);
            timeView = (CustomTextView) view.findViewById(R.id.item_staff_meeting_tv_time);
        }
    }
}
