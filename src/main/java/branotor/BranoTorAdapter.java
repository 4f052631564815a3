/*
 * Lists summary entries, one row each, showing a title made from the period and year, the staff
 * name and a formatted date. The holder sends clicks on the whole row to a listener given this
 * adapter and the holder, and the constructor takes the item click listener from the activity.
 */
package branotor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.BranoTorEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;

import app.api.BaseListAdapter;
import app.attendance.ViewClickListener2;
import app.attendance.ViewInflater;
import calendar.CalendarUtils;
import kotlin.jvm.internal.Intrinsics;
import listener.ItemClickListener;
import app.resources.ViewIds;

import java.util.List;

public final class BranoTorAdapter extends BaseListAdapter {

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public static final int VIEW_TYPE = 0;

        public static final int DEFAULT_INDEX = 0;

        public final TextView titleView;

        public final TextView timeView;

        public final TextView staffView;

        /**
         * Each Intrinsics check throws if the inflated layout lacks that id.
         */
        public ViewHolder(final View view) {
            super(view);
            CustomClickTextView customclicktextview = (CustomClickTextView) view.findViewById(ViewIds.item_dev_summary_tv_title);
            Intrinsics.checkNotNullExpressionValue(customclicktextview, "view.item_dev_summary_tv_title");
            titleView = customclicktextview;
            CustomClickTextView timeText = (CustomClickTextView) view.findViewById(ViewIds.item_dev_summary_tv_time);
            Intrinsics.checkNotNullExpressionValue(timeText, "view.item_dev_summary_tv_time");
            timeView = timeText;
            CustomClickTextView staffText = (CustomClickTextView) view.findViewById(ViewIds.item_dev_summary_tv_staff);
            Intrinsics.checkNotNullExpressionValue(staffText, "view.item_dev_summary_tv_staff");
            staffView = staffText;
            // The whole row is the click target, not a single child view.
            view.setOnClickListener(new ViewClickListener2(BranoTorAdapter.this, ViewHolder.this));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int i) {
        ViewHolder holder = (ViewHolder) viewholder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        // dataList must hold BranoTorEntity items, or this cast throws.
        BranoTorEntity entity = (BranoTorEntity) dataList.get(i);
        // The first four characters of a yyyy-MM-dd summary date are its year, so the title is the
        // period, a space and that year. A date shorter than four characters throws here.
        String text = entity.getPeriod() + " " + entity.getSummaryDate().substring(0, 4);
        holder.titleView.setText(text);
        holder.staffView.setText(entity.getStaff());
        // Turns the yyyy-MM-dd string into a MMM dd, yyyy form such as a short month, day and
        // year.
        holder.timeView.setText(CalendarUtils.formatDate(entity.getSummaryDate(), "yyyy-MM-dd", "MMM dd, yyyy"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = ViewInflater.inflateLayout(viewGroup, "parent", R.layout.item_dev_summary, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ViewHolder(view);
    }

    /**
     * context is assigned before the items are set, and baseactivity must implement
     * ItemClickListener or the cast throws.
     */
    public BranoTorAdapter(BaseActivity baseactivity, List<BranoTorEntity> list) {
        context = baseactivity;
        setItems(list);
        clickListener = (ItemClickListener) baseactivity;
    }
}
