/*
 * Renders checklists as expandable groups. Each header shows a group title and an up or down arrow
 * for its state. Each child row shows the checklist type. A signed-off row adds a check icon and
 * the first signer with the time on two lines. A row with a due time shows it, and an unsigned row
 * whose due time has passed on checklistDate also shows a warning icon. ExpandableAdapter calls
 * the create methods and then the bind methods, which share the date, the formatter and per-row
 * click listeners.
 */
package app.checklist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.attendance.ClickListener;
import app.attendance.TextFormatter;
import listener.ItemClickListener;
import app.resources.ViewIds;
import app.tasks.LocaleFormatter;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ChecklistEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import expandablelist.ChildViewHolder;
import expandablelist.ExpandableAdapter;
import expandablelist.GroupViewHolder;
import expandablemodel.ExpandableGroup;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public final class ChecklistGroupAdapter extends ExpandableAdapter {
    /**
     * Parses checklistDate joined to an item's due time. A single instance is reused by every
     * child bind.
     */
    public final SimpleDateFormat dateFormat;
    public final ItemClickListener callback;
    /**
     * Day prefixed to every due time before parsing. If it doesn't match yyyy-MM-dd, parsing fails
     * and no row shows a warning.
     */
    public final String checklistDate;

    public ChecklistGroupAdapter(final @NonNull ItemClickListener callback,
                                 final @NonNull List<? extends BaseEntity> checklistGroup,
                                 final @NonNull String mDate) {
        // The group list goes to ExpandableAdapter unchanged; each group must be a BaseEntity for
        // the header cast to hold.
        super(checklistGroup);
        this.checklistDate = mDate;
        this.callback = callback;
        // Locale.US makes parsing independent of the device's locale.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    }

    @Override
    public GroupViewHolder onCreateGroupViewHolder(final ViewGroup viewGroup, final int type) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.header_checklist_type, viewGroup, false);
        return new GroupHeaderHolder(view);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(final ViewGroup viewGroup, final int type) {
        final View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_checklist_type, viewGroup, false);
        return new GroupItemHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(final GroupViewHolder holder, final int groupPosition, final ExpandableGroup group) {
        final GroupHeaderHolder holder2 = (GroupHeaderHolder) holder;
        final BaseEntity parent = (BaseEntity) group;
        holder2.headerView.setText(parent.getGroupTitle());
        // Expanded headers get the "less" arrow and collapsed ones the "more" arrow, matching
        // onExpandStateChanged.
        holder2.headerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, holder2.expanded ?
                R.drawable.ic_expand_less : R.drawable.ic_expand_more, 0);
    }

    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, final int flatPosition,
                  final int groupPosition, final Object child) {
        // Reassigned in both the try and the catch before it is read, so the starting true never
        // reaches the icon.
        boolean isExpired = true;
        boolean isCompleted = false;
        // Stays empty unless the item is signed off with at least one sign-off entry, so a
        // recycled row's old time is cleared.
        String strCompleteTime = "";
        final GroupItemHolder itemHolder = (GroupItemHolder) holder;
        final ChecklistEntity item = (ChecklistEntity) child;
        itemHolder.typeView.setText(item.getListType());
        // Only the exact status "SignedOff" counts as complete; any other value, or null, hides
        // the check icon.
        if (item.getStatus() != null && "SignedOff".equals(item.getStatus())) {
            isCompleted = true;
            itemHolder.checkIcon.setVisibility(View.VISIBLE);
            final List<ChecklistEntity> signoffList = item.getSignOff();
            if (signoffList != null && !signoffList.isEmpty()) {
                // Only the first sign-off entry is shown, even when the list holds several.
                final String signoffName = signoffList.get(0).getStaffName();
                final BaseEntity.DateEntity date = signoffList.get(0).getDateAdded();
                final String signoffTime = date.getDateString("hh:mma");
                // Yields the signer's name, a line break, then the time in brackets.
                strCompleteTime = LocaleFormatter.format(
                        new Object[]{signoffName, signoffTime}, 2, Locale.US, "%s\n(%s)", "format(locale, format, *args)");
            }
        } else {
            // Explicitly hidden because holders are recycled and may still show a previous row's
            // icon.
            itemHolder.checkIcon.setVisibility(View.GONE);
        }
        // Hidden by default; only an unsigned row with an elapsed due time turns it back on.
        itemHolder.warningIcon.setVisibility(View.GONE);
        final String due = item.getDue();
        // A null or empty due value hides the due label and skips the expiry check entirely.
        if (due == null || due.length() == 0) {
            itemHolder.dueView.setVisibility(View.GONE);
        } else {
            itemHolder.dueView.setVisibility(View.VISIBLE);
            // Shows the raw due value after "Due by ", for example "Due by 09:00".
            TextFormatter.setFormattedText(new Object[]{item.getDue()}, 1, "Due by %s", "format(format, *args)", itemHolder.dueView);
            // Signed-off checklists never get a warning, however late they are.
            if (!isCompleted) {
                try {
                    // Builds "<checklistDate> <due>", for example checklistDate plus "09:00" gives
                    // "<checklistDate> 09:00", to match the yyyy-MM-dd HH:mm pattern.
                    final String strDue = String.format("%s %s", new Object[]{checklistDate, item.getDue()});
                    final long dueTime = this.dateFormat.parse(strDue).getTime();
                    // Overdue means the parsed instant is earlier than the current system time.
                    isExpired = dueTime < System.currentTimeMillis();
                } catch (Exception e) {
                    // Unparseable dates or due times produce no warning instead of breaking the
                    // bind.
                    isExpired = false;
                }
                itemHolder.warningIcon.setVisibility(isExpired ?
                        View.VISIBLE : View.GONE);
            }
        }
        // Always set, even to empty, so recycled rows drop an earlier signer.
        itemHolder.timeView.setText(strCompleteTime);
        // A new listener is built on every bind with this adapter and the current item, so a click
        // reports the item shown now.
        itemHolder.rowLayout.setOnClickListener(new ClickListener(this, item));
    }

    /**
     * Looks up the child row's views once per holder so binds only set values.
     */
    public final class GroupItemHolder extends ChildViewHolder<BaseEntity> {
        public TextView typeView;
        public ImageView checkIcon;
        public TextView timeView;
        public TextView dueView;
        public ImageView warningIcon;
        public View rowLayout;

        public GroupItemHolder(final @NonNull View view) {
            super(view);
            // The casts require these ids in item_checklist_type to be those exact widget types,
            // or construction throws ClassCastException.
            this.rowLayout = (LinearLayout) view.findViewById(ViewIds.item_checklist_ll);
            this.typeView = (CustomClickTextView) view.findViewById(ViewIds.item_checklist_tv_type);
            this.checkIcon = view.findViewById(ViewIds.item_checklist_imv_check);
            this.timeView = (CustomClickTextView) view.findViewById(ViewIds.item_checklist_tv_time);
            this.dueView = (CustomTextView) view.findViewById(ViewIds.item_checklist_tv_due);
            this.warningIcon = view.findViewById(ViewIds.item_checklist_imv_warming);
        }
    }

    /**
     * Holds the header title view, which also carries the expand arrow.
     */
    public final class GroupHeaderHolder extends GroupViewHolder<BaseEntity, BaseEntity> {
        public TextView headerView;

        public GroupHeaderHolder(final @NonNull View view) {
            super(view);
            this.headerView = (CustomTextView) view.findViewById(ViewIds.item_checklist_tv_header);
        }

        @Override
        public void onExpandStateChanged(final boolean expand) {
            // Swaps the arrow using the holder's expanded flag, the same choice
            // onBindGroupViewHolder makes.
            headerView.setCompoundDrawablesWithIntrinsicBounds(0, 0, expanded ?
                    au.com.dortelio.smartplayel.R.drawable.ic_expand_less
                    : au.com.dortelio.smartplayel.R.drawable.ic_expand_more, 0);
        }
    }
}
