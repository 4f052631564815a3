/*
 * Binds staff diary entries to RecyclerView rows. DiaryHolder finds every child view of a row once
 * and wires up the nested horizontal staff list and the click listeners. onBindViewHolder then
 * fills those views from the DiaryEntity at the position: title, optional description, colour bar,
 * start day, month and year, a time range, assigned staff avatars through a nested
 * AssignedStaffAdapter, a completion tick and an optional view-post link. Each optional part is
 * shown or hidden on every bind, so a recycled row never keeps state from an earlier entry.
 */
package app.diary.staff;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.attendance.ClickListener;
import app.attendance.ViewClickListener2;
import app.attendance.TextFormatter;
import app.attendance.ViewInflater;
import app.resources.ViewIds;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.DiaryEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper;

import kotlin.collections.CollectionsKt;

import androidx.core.content.ContextCompat;

import listener.ItemClickListener;

import java.util.List;
import java.util.Objects;

public final class DiaryAdapter extends BaseListAdapter {
    public final boolean staffVisible;

    /**
     * The entries go to setItems and are later read back from dataList by position; the listener
     * is kept in the inherited clickListener field.
     */
    public DiaryAdapter(Context context, List<DiaryEntity> diaryEntries, boolean isStaff, ItemClickListener clickListener) {
        this.staffVisible = isStaff;
        this.context = context;
        setItems(diaryEntries);
        this.clickListener = clickListener;
    }

    @Override // app.api.BaseListAdapter, androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DiaryHolder diaryHolder = (DiaryHolder) holder;
        // position must fall inside the list given to setItems, and the cast assumes every item is
        // a DiaryEntity.
        DiaryEntity diaryEntity = (DiaryEntity) this.dataList.get(position);
        diaryHolder.titleView.setText(diaryEntity.getTitle());
        String description = diaryEntity.getDescription();
        // Set true only when the entry has no staff ids; it then decides whether the nested staff
        // list is hidden.
        boolean noStaff = false;
        // A null or empty description hides the view.
        if (description == null || description.length() == 0) {
            diaryHolder.descriptionView.setVisibility(View.GONE);
        } else {
            diaryHolder.descriptionView.setVisibility(View.VISIBLE);
            diaryHolder.descriptionView.setText(diaryEntity.getDescription());
        }
        String colour = diaryEntity.getColour();
        // A null or empty colour falls back to the primary colour resource; otherwise
        // Color.parseColor reads strings such as "#FF8800" and throws IllegalArgumentException on
        // text it cannot parse.
        if (colour == null || colour.length() == 0) {
            View view = diaryHolder.colourBar;
            Context context = getContext();
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            View view2 = diaryHolder.colourBar;
            view2.setBackgroundColor(Color.parseColor(diaryEntity.getColour()));
        }
        TextView textView = diaryHolder.dateView;
        BaseEntity.DateEntity startDateTime = diaryEntity.getStartDateTime();
        // All three date views read the same start date with different patterns: "dd" gives a
        // two-digit day, "MMM" a short month name and "yyyy" a four-digit year.
        textView.setText(startDateTime.getDateString("dd"));
        TextView textView2 = diaryHolder.monthView;
        textView2.setText(diaryEntity.getStartDateTime().getDateString("MMM"));
        TextView textView3 = diaryHolder.yearView;
        textView3.setText(diaryEntity.getStartDateTime().getDateString("yyyy"));
        // Start and end are compared as yyyyMMdd strings, so only the calendar day matters, not
        // the time of day.
        String dateString = diaryEntity.getStartDateTime().getDateString("yyyyMMdd");
        BaseEntity.DateEntity endDateTime = diaryEntity.getEndDateTime();
        String format;
        // A same-day entry shows only 12-hour clock times such as "09:00 AM"; an entry that
        // crosses days also shows the month, day and year on each end.
        if (Objects.equals(dateString, endDateTime.getDateString("yyyyMMdd"))) {
            format = "hh:mm a";
        } else {
            format = "MMM dd, yyyy hh:mm a";
        }
        String endTime = diaryEntity.getEndDateTime().getDateString(format);
        String dateString2 = diaryEntity.getStartDateTime().getDateString(format);
        // Hiding needs start and end to render identically at midnight; because the longer pattern
        // includes the date, this can only happen for a same-day entry whose start and end are
        // both midnight.
        if (Objects.equals(endTime, dateString2) && (Objects.equals(dateString2, "0:00 AM") || Objects.equals(dateString2, "12:00 AM"))) {
            TextView textView4 = diaryHolder.timeView;
            textView4.setVisibility(View.GONE);
        } else {
            TextView textView5 = diaryHolder.timeView;
            textView5.setVisibility(View.VISIBLE);
            TextView textView6 = diaryHolder.timeView;
            // Produces "start - end", for example "09:00 AM - 11:30 AM"; start is listed first
            // even though endTime was computed first.
            TextFormatter.setFormattedText(new Object[]{dateString2, endTime}, 2, "%s - %s", "format(format, *args)", textView6);
        }
        List<String> arrayStaffIds = diaryEntity.getArrayStaffIds();
        // Null and empty lists are treated alike, so either one hides the nested list.
        if (arrayStaffIds == null || arrayStaffIds.isEmpty()) {
            noStaff = true;
        }
        if (noStaff) {
            RecyclerView staffList = diaryHolder.staffList;
            staffList.setVisibility(View.GONE);
        } else {
            List<String> arrayStaffIds2 = diaryEntity.getArrayStaffIds();
            Context context = getContext();
            // The tablet layout variant contains this view id
            if (LayoutInflater.from(context).inflate(R.layout.layout_tablet, null).findViewById(R.id.layout_tablet) != null) {
                // Sorting compares strings character by character, so ids "12" and "3" stay in
                // that order rather than in numeric order; the list sorted is the one
                // getArrayStaffIds returned.
                CollectionsKt.sort(arrayStaffIds2);
            }
            // Each bind builds a fresh child adapter for this entry's ids, replacing whatever a
            // recycled holder showed before.
            AssignedStaffAdapter assignedStaffAdapter = new AssignedStaffAdapter(getContext(), arrayStaffIds2);
            RecyclerView staffList2 = diaryHolder.staffList;
            staffList2.setAdapter(assignedStaffAdapter);
            RecyclerView staffList3 = diaryHolder.staffList;
            staffList3.setVisibility(View.VISIBLE);
        }
        ImageView checkIcon = diaryHolder.checkIcon;
        checkIcon.setVisibility(diaryEntity.isTaskCompleted() ? View.VISIBLE : View.GONE);
        String postId = diaryEntity.getPostId();
        // With no post id the link is hidden and binding stops here; otherwise the id is stored as
        // the link's tag, so the row's post id travels with the view.
        if (postId == null || postId.length() == 0) {
            TextView postView = diaryHolder.viewPostView;
            postView.setVisibility(View.GONE);
            return;
        }
        TextView postView2 = diaryHolder.viewPostView;
        postView2.setVisibility(View.VISIBLE);
        diaryHolder.viewPostView.setTag(diaryEntity.getPostId());
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateLayout(parent, "parent", R.layout.item_staff_diary, parent, false);
        return new DiaryHolder(view);
    }

    /**
     * Caches one diary row's child views and sets up its nested staff list and click listeners
     * once, when the holder is created, leaving onBindViewHolder to set only content and
     * visibility.
     */
    public final class DiaryHolder extends RecyclerView.ViewHolder {
        /**
         * onCreateViewHolder ignores viewType and always builds this holder.
         */
        public static final int VIEW_TYPE = 0;
        public final ImageView checkIcon;
        public final View colourBar;
        public final TextView dateView;
        public final TextView descriptionView;
        public final RecyclerView staffList;
        public final TextView timeView;
        public final TextView titleView;
        public final TextView viewPostView;
        public final TextView yearView;
        public final TextView monthView;

        public DiaryHolder(View view) {
            super(view);
            // Each lookup is cast to the widget type the item layout is expected to use; a
            // different widget at any of these ids throws ClassCastException when the holder is
            // built.
            CustomTextView customTextView = (CustomTextView) view.findViewById(ViewIds.items_staff_diary_tv_year);
            this.yearView = customTextView;
            CustomTextView monthTextView = (CustomTextView) view.findViewById(ViewIds.items_staff_diary_tv_month);
            this.monthView = monthTextView;
            CustomTextView customTextView2 = (CustomTextView) view.findViewById(ViewIds.items_staff_diary_tv_date);
            this.dateView = customTextView2;
            CustomTextView customTextView3 = (CustomTextView) view.findViewById(ViewIds.item_staff_diary_tv_title);
            this.titleView = customTextView3;
            CustomTextView customTextView4 = (CustomTextView) view.findViewById(ViewIds.item_staff_diary_tv_time);
            this.timeView = customTextView4;
            CustomTextView customTextView5 = (CustomTextView) view.findViewById(ViewIds.item_staff_diary_tv_des);
            this.descriptionView = customTextView5;
            ImageView imageView = (ImageView) view.findViewById(ViewIds.item_staff_diary_imv_check);
            this.checkIcon = imageView;
            View view2 = view.findViewById(ViewIds.item_staff_diary_view);
            this.colourBar = view2;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(ViewIds.item_staff_diary_rv_staff);
            this.staffList = recyclerView;
            CustomClickTextView customClickTextView = (CustomClickTextView) view.findViewById(ViewIds.item_staff_diary_tv_view_post);
            this.viewPostView = customClickTextView;
            RecyclerView recyclerView2 = this.staffList;
            // Fixed size tells the nested list that its dimensions do not depend on its adapter's
            // contents.
            recyclerView2.setHasFixedSize(true);
            DiaryAdapter diaryAdapter = DiaryAdapter.this;
            Context context = diaryAdapter.getContext();
            // The third argument is true only when the tablet layout
            // variant is in effect.
            recyclerView2.setLayoutManager(new LinearLayoutManagerWrapper(context, RecyclerView.HORIZONTAL,
                    LayoutInflater.from(diaryAdapter.getContext()).inflate(R.layout.layout_tablet, null)
                            .findViewById(R.id.layout_tablet) != null));
            // Whole-row clicks and view-post clicks get separate listener objects, each built from
            // this adapter and this holder.
            view.setOnClickListener(new ViewClickListener2(DiaryAdapter.this, this));
            this.viewPostView.setOnClickListener(new ClickListener(DiaryAdapter.this, this));
        }
    }
}
