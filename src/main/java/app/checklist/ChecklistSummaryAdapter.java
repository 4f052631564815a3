/*
 * Renders checklists in a flat list, using the same row layout as the grouped child rows. A row
 * shows the type, a check icon with the first signer and time on one line when signed off, a due
 * label, and a warning icon when an unsigned row's due time on checklistDate has passed. Unlike
 * the grouped version, it hides the time view when there is no sign-off text. Clicks are wired
 * once per holder through ClickDispatcher with the adapter and the holder.
 */
package app.checklist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ClickDispatcher;
import app.attendance.TextFormatter;
import app.attendance.ViewInflater;
import listener.ItemClickListener;
import app.resources.ViewIds;
import app.tasks.LocaleFormatter;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ChecklistEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class ChecklistSummaryAdapter extends BaseListAdapter {
    /**
     * Day joined to each item's due time before parsing; a mismatch with yyyy-MM-dd only
     * suppresses the warning.
     */
    public final String checklistDate;
    public final SimpleDateFormat dateFormat;

    public ChecklistSummaryAdapter(final @NonNull ItemClickListener callback,
                                   final @NonNull List<ChecklistEntity> checklists,
                                   final @NonNull String mDate) {
        checklistDate = mDate;
        // Locale.US keeps parsing of the date and due time independent of the device locale.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        setItems(checklists);
        // The inherited clickListener receives the callback that row clicks are meant to reach.
        clickListener = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, final int type) {
        // Inflates item_checklist_type, the layout the grouped adapter uses for its child rows, so
        // the same view ids are found.
        final View view = ViewInflater.inflateLayout(parent, "parent", R.layout.item_checklist_type,
                parent, false);
        return new SummaryItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, final int position) {
        final SummaryItemHolder itemHolder = (SummaryItemHolder) holder;
        final ChecklistEntity item = (ChecklistEntity) dataList.get(position);
        boolean isCompleted = false;
        boolean isExpired = false;
        String strCompleteTime = "";
        itemHolder.typeView.setText(item.getListType());
        if (item.getStatus() != null && "SignedOff".equals(item.getStatus())) {
            isCompleted = true;
            itemHolder.checkIcon.setVisibility(View.VISIBLE);
            final List<ChecklistEntity> signOffList = item.getSignOff();
            // Sign-off text is built only when there is at least one entry, and only the first
            // entry is used.
            if (!(signOffList == null || signOffList.isEmpty())) {
                final String signoffName = signOffList.get(0).getStaffName();
                final BaseEntity.DateEntity signoffDate = signOffList.get(0).getDateAdded();
                final String signoffTime = signoffDate.getDateString("hh:mma");
                // Yields "name (time)" on one line, unlike the grouped adapter's two lines.
                strCompleteTime = LocaleFormatter.format(new Object[]{signoffName, signoffTime},
                        2, Locale.US, "%s (%s)", "format(locale, format, *args)");
            }
        } else {
            // Hidden explicitly because recycled holders may still show the icon.
            itemHolder.checkIcon.setVisibility(View.GONE);
        }
        // Hidden by default; only an unsigned row with an elapsed due time shows it.
        itemHolder.warningIcon.setVisibility(View.GONE);
        final String due = item.getDue();
        // A null or empty due value hides the label and skips the expiry check.
        if (due == null || due.length() == 0) {
            itemHolder.dueView.setVisibility(View.GONE);
        } else {
            itemHolder.dueView.setVisibility(View.VISIBLE);
            TextFormatter.setFormattedText(new Object[]{item.getDue()}, 1, "Due by %s", "format(format, *args)", itemHolder.dueView);
            // Signed-off checklists never show the warning.
            if (!isCompleted) {
                try {
                    // Builds "<checklistDate> <due>", for example "<checklistDate> 09:00", to
                    // match the parser's pattern.
                    final String strDue = String.format("%s %s", new Object[]{checklistDate, item.getDue()});
                    final long dueTime = this.dateFormat.parse(strDue).getTime();
                    isExpired = dueTime < System.currentTimeMillis();
                } catch (final Exception e) {
                    // Parse failures show no warning instead of failing the bind.
                    isExpired = false;
                }
                itemHolder.warningIcon.setVisibility(isExpired ?
                        View.VISIBLE : View.GONE);
            }
        }
        // Empty means no sign-off text was built, either because the row isn't signed off or
        // because it has no entries.
        boolean isEmpty = true;
        if (strCompleteTime.length() != 0) {
            isEmpty = false;
        }
        // The time view is removed from the row when empty instead of showing blank space.
        itemHolder.timeView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        itemHolder.timeView.setText(strCompleteTime);
    }

    public final class SummaryItemHolder extends RecyclerView.ViewHolder {
        public static final int defaultValue = 0;
        public TextView typeView;
        public ImageView checkIcon;
        public TextView timeView;
        public TextView dueView;
        public ImageView warningIcon;

        public SummaryItemHolder(final @NonNull View view) {
            super(view);
            this.typeView = (CustomClickTextView) view.findViewById(ViewIds.item_checklist_tv_type);
            this.checkIcon = view.findViewById(ViewIds.item_checklist_imv_check);
            this.timeView = (CustomClickTextView) view.findViewById(ViewIds.item_checklist_tv_time);
            this.dueView = (CustomTextView) view.findViewById(ViewIds.item_checklist_tv_due);
            this.warningIcon = view.findViewById(ViewIds.item_checklist_imv_warming);
            final LinearLayout rowLayout = view.findViewById(ViewIds.item_checklist_ll);
            // Attached once per holder; the dispatcher gets the holder itself rather than a fixed
            // item.
            rowLayout.setOnClickListener(new ClickDispatcher(ChecklistSummaryAdapter.this, this));
        }
    }
}
