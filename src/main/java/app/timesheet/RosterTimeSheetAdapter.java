/*
 * Renders staff roster time-sheet rows. onBindViewHolder fills each row from a RosterEntity,
 * colours short worked hours and early check-outs, and may label the row with leave,
 * did-not-check-in, did-not-check-out or late. The constructor decides once whether the report
 * date lies in the future. It also builds one DateTimePicker and one HH:mm formatter, which
 * CheckInOutMenuListener and CheckTimeCallback reuse for every row. Parse failures during binding
 * escape unchecked through sneakyThrow.
 */
package app.timesheet;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.attendance.TextFormatter;
import app.attendance.ViewInflater;
import app.api.BaseListAdapter;
import app.clicks.DispatchClickListener;
import app.resources.ViewIds;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;

import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;

import picker.DateTimePicker;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import listener.ItemClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class RosterTimeSheetAdapter extends BaseListAdapter {
    /**
     * A single picker shared by all rows; each menu click rewrites its title, dates and listener
     * before showing it.
     */
    public final DateTimePicker listConfig;
    public final SimpleDateFormat timeFormat;
    /**
     * True only when reportDate parses as yyyy-MM-dd and the current moment is before that day's
     * local midnight. A report for today gives false; one for tomorrow gives true.
     */
    public boolean isFutureRoster;

    public RosterTimeSheetAdapter(Context ctx, String reportDate, ItemClickListener clickListener) {
        boolean flag = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
        this.timeFormat = simpleDateFormat;
        // flag is true for a null or empty date, which skips parsing and leaves the roster treated
        // as not in the future.
        if (reportDate != null && reportDate.length() != 0) {
            flag = false;
        } else {
            flag = true;
        }
        boolean isFutureRoster = false;
        try {
            if (!flag) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date date = dateFormat.parse(reportDate);
                isFutureRoster = new Date().before(date);
            }
        } catch (ParseException ignored) { }
        this.isFutureRoster = isFutureRoster;
        context = ctx;
        this.clickListener = clickListener;
        listConfig = new DateTimePicker(getContext());
        // These are defaults for the shared picker. CheckInOutMenuListener fills in the title,
        // dates and select listener on each click.
        listConfig.showDate = false;
        listConfig.showTime = false;
        listConfig.showHeader = false;
        listConfig.showFooter = false;
        listConfig.showTitle = true;
        listConfig.allowPastDates = false;
        listConfig.showClearButton = true;
        listConfig.mode = 1;
        listConfig.cancelable = true;
        listConfig.textColor = ContextCompat.getColor(getContext(), R.color.white);
        listConfig.backgroundColor = ContextCompat.getColor(getContext(), R.color.colorPrimary);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            String rosteredFor;
            String rosteredHours;
            String checkInOut;
            String totalHours;
            boolean flag = false;
            RosterViewHolder viewHolder = ((RosterViewHolder) holder);
            Intrinsics.checkNotNullParameter(viewHolder, "holder");
            Object o = dataList.get(position);
            Intrinsics.checkNotNullExpressionValue(o, "adapterItems[position]");
            RosterEntity timeSheet = (RosterEntity) o;
            // On tablets each value gets a label prefix from string resources. On phones the
            // prefixes are empty, so only the values show.
            boolean isTabletLayout = AppUtils.INSTANCE.isTablet(getContext());
            if (isTabletLayout) {
                rosteredFor = getContext().getString(R.string.rostered_for);
                Intrinsics.checkNotNullExpressionValue(rosteredFor, "mCtx.getString(R.string.rostered_for)");
                rosteredHours = getContext().getString(R.string.rostered_hours);
                Intrinsics.checkNotNullExpressionValue(rosteredHours, "mCtx.getString(R.string.rostered_hours)");
                checkInOut = getContext().getString(R.string.check_in_out);
                Intrinsics.checkNotNullExpressionValue(checkInOut, "mCtx.getString(R.string.check_in_out)");
                totalHours = getContext().getString(R.string.total_hours);
                Intrinsics.checkNotNullExpressionValue(totalHours, "mCtx.getString(R.string.total_hours)");
            } else {
                rosteredFor = "";
                rosteredHours = "";
                checkInOut = "";
                totalHours = "";
            }
            ((TextView) viewHolder.staffNameView).setText(timeSheet.getStaffName());

            String fromInOut = timeSheet.getFromInOut();
            // Shows fromInOut unless it is null, empty, "0h 0m", or sorts below "0" as a string;
            // in those cases it shows "-". The comparison is lexicographic, so "7h 30m" passes and
            // "-1h" does not.
            String hours = (fromInOut != null && fromInOut.length() != 0 && timeSheet.getFromInOut().compareTo("0") >= 0 && !Intrinsics.areEqual(timeSheet.getFromInOut(), "0h 0m")) ? timeSheet.getFromInOut() : "-";
            String formatStr = String.format("%s%s", new Object[]{totalHours, hours});
            SpannableString spannableString = new SpannableString(formatStr);
            String rosterHours = timeSheet.getRosterHours();
            // Red when both durations are present and the worked time, parsed as HH'h' mm'm', is
            // at most the rostered time. For example, "7h 30m" worked against "8h 0m" rostered is
            // red, and so are equal totals. The test uses fromInOut, so "0h 0m" displays "-" in
            // red.
            int idRes = (rosterHours != null && rosterHours.length() != 0) && fromInOut != null && fromInOut.length() != 0 && new SimpleDateFormat("HH'h' mm'm'", Locale.US).parse(timeSheet.getFromInOut()).compareTo(new SimpleDateFormat("HH'h' mm'm'", Locale.US).parse(timeSheet.getRosterHours())) <= 0 ? R.color.red : R.color.item_list_content;
            // The span covers only the trailing hours text, not the label prefix; 33 is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), idRes)), formatStr.length() - hours.length(), formatStr.length(), 33);
            ((TextView) viewHolder.totalHoursView).setText(spannableString);
            ((TextView) viewHolder.notesView).setText(timeSheet.getNotes());
            TextView notesTextview = viewHolder.notesView;
            // Notes are hidden when null or empty.
            String notes = timeSheet.getNotes();
            ((TextView) notesTextview).setVisibility((notes == null || notes.length() == 0) ? View.GONE : View.VISIBLE);
            ((TextView) viewHolder.rosteredForView).setText(String.format("%s%s - %s", rosteredFor, timeSheet.getRosterIn(), timeSheet.getRosterOut()));

            AppUtils.INSTANCE.loadAvatar(getContext(), viewHolder.avatarView, timeSheet.getStaffId(), "staff", false);
            String rosterHoursValue = timeSheet.getRosterHours();
            TextFormatter.setFormattedText(new Object[]{rosteredHours, (rosterHoursValue == null || rosterHoursValue.length() == 0) ? "-" : timeSheet.getRosterHours()}, 2, "%s%s", "format(format, *args)", viewHolder.rosterHoursView);
            String checkInValue = timeSheet.getCheckInTime();
            // Each time is cut to its first five characters, so "08:30:00" becomes "08:30". A
            // missing time leaves that side of " - " blank.
            String checkOutValue = timeSheet.getCheckOutTime();
            ((TextView) viewHolder.inOutView).setText(String.format("%s%s - %s", checkInOut,
                    (checkInValue == null || checkInValue.length() == 0) ? "" : StringsKt.take(timeSheet.getCheckInTime(), 5),
                    (checkOutValue == null || checkOutValue.length() == 0) ? "" : StringsKt.take(timeSheet.getCheckOutTime(), 5)));

            // Falls back to "" when preferences are not loaded or hold no staff type, so the
            // select icon stays hidden.
            String staffType = "";
            SharedPreferences preferences = PrefsStore.sharedPreferences;
            if (preferences != null) {
                String savedStaffType = preferences.getString("pref_staff_type", "");
                if (savedStaffType != null) {
                    staffType = savedStaffType;
                }
            }
            ImageView imageView = viewHolder.selectChildView;
            // Admins may still check staff in or out until both times are recorded
            if (!this.isFutureRoster && Intrinsics.areEqual(staffType, "admin")) {
                flag = true;
                String checkInTime = timeSheet.getCheckInTime();
                if (!(checkInTime == null || checkInTime.length() == 0)) {
                    String checkOutTime = timeSheet.getCheckOutTime();
                    if (checkOutTime != null && checkOutTime.length() != 0) {
                        flag = false;
                    }
                }
            }
            imageView.setVisibility(flag ? View.VISIBLE : View.GONE);
            ((TextView) viewHolder.noteView).setSelected(true);
            ((TextView) viewHolder.noteView).setVisibility(View.GONE);
            // The note starts hidden. Leave type wins and returns early. A row with no rostered
            // start gets no note. A missing check-in comes next. After that, a late arrival
            // overwrites a did-not-check-out note.
            String leaveType = timeSheet.getLeaveType();
            if (leaveType != null && leaveType.length() != 0) {
                ((TextView) viewHolder.noteView).setVisibility(View.VISIBLE);
                ((TextView) viewHolder.noteView).setText(timeSheet.getLeaveType());
                return;
            }
            String rosterIn = timeSheet.getRosterIn();
            if (rosterIn == null || rosterIn.length() == 0) {
                return;
            }
            String checkInTime2 = timeSheet.getCheckInTime();
            if (checkInTime2 == null || checkInTime2.length() == 0) {
                ((TextView) viewHolder.noteView).setVisibility(View.VISIBLE);
                ((TextView) viewHolder.noteView).setText(R.string.did_not_check_in);
                return;
            }
            // parse reads the leading HH:mm and ignores trailing text, so only clock times are
            // compared; a value not starting with digits throws.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.US);
            String checkOutTime2 = timeSheet.getCheckOutTime();
            if (checkOutTime2 == null || checkOutTime2.length() == 0) {
                Date currenTime = new Date();
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                // Joins the report date and the rostered end into one moment. Did-not-check-out
                // shows only once the current time has passed that moment.
                String formattedDate = String.format("%s %s", timeSheet.getReportDate(), timeSheet.getRosterOut());
                Intrinsics.checkNotNullExpressionValue(formattedDate, "format(format, *args)");
                if (currenTime.compareTo(simpleDateFormat2.parse(formattedDate)) > 0) {
                    ((TextView) viewHolder.noteView).setVisibility(View.VISIBLE);
                    ((TextView) viewHolder.noteView).setText(R.string.did_not_check_out);
                }
            } else if (simpleDateFormat.parse(timeSheet.getCheckOutTime()).compareTo(simpleDateFormat.parse(timeSheet.getRosterOut())) < 0) {
                // Marks the check-out time red when staff left before the rostered end
                CharSequence text = ((TextView) viewHolder.inOutView).getText();
                SpannableString spannableText = new SpannableString(text);
                int redColor = ContextCompat.getColor(getContext(), R.color.red);
                // Colours the last five characters, which are the check-out time as trimmed above.
                // For example, a check-out at "15:00" against a rostered "17:30" turns "15:00"
                // red.
                spannableText.setSpan(new ForegroundColorSpan(redColor), ((TextView) viewHolder.inOutView).getText().length() - 5, ((TextView) viewHolder.inOutView).getText().length(), 33);
                ((TextView) viewHolder.inOutView).setText(spannableText);
            }
            // Any arrival after the rostered start, even 08:31 against 08:30, shows late. This
            // runs whether or not the staff member has checked out.
            if (simpleDateFormat.parse(timeSheet.getCheckInTime()).compareTo(simpleDateFormat.parse(timeSheet.getRosterIn())) > 0) {
                ((TextView) viewHolder.noteView).setVisibility(View.VISIBLE);
                ((TextView) viewHolder.noteView).setText(R.string.late);
            }
        } catch (Throwable throwable) {
            // Every failure in binding, including ParseException, is rethrown unchanged.
            throw sneakyThrow(throwable);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewInflater.inflateLayout(parent, "parent", R.layout.item_staff_time_sheet, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new RosterViewHolder(view);
    }

    // Rethrows parse errors without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Looks up each row widget once. The Intrinsics checks throw if the item layout lacks one of
     * the ids.
     */
    public final class RosterViewHolder extends RecyclerView.ViewHolder {
        public static final int DEFAULT_POSITION = 0;
        public final TextView totalHoursView;
        public final TextView notesView;
        public final TextView noteView;
        public final TextView staffNameView;
        public final TextView rosterHoursView;
        public final TextView inOutView;
        public final ImageView selectChildView;
        public final ImageView avatarView;
        public final TextView rosteredForView;


        public RosterViewHolder(View view) {
            super(view);
            CustomTextView customTextView = (CustomTextView) view.findViewById(ViewIds.item_time_sheet_tv_note);
            Intrinsics.checkNotNullExpressionValue(customTextView, "view.item_time_sheet_tv_note");
            this.noteView = customTextView;
            CustomClickTextView customClickTextView = (CustomClickTextView) view.findViewById(ViewIds.item_time_sheet_tv_name);
            Intrinsics.checkNotNullExpressionValue(customClickTextView, "view.item_time_sheet_tv_name");
            this.staffNameView = customClickTextView;
            CustomClickTextView customClickTextView2 = (CustomClickTextView) view.findViewById(ViewIds.item_time_sheet_tv_roster_for);
            Intrinsics.checkNotNullExpressionValue(customClickTextView2, "view.item_time_sheet_tv_roster_for");
            this.rosteredForView = customClickTextView2;
            CustomClickTextView customClickTextView3 = (CustomClickTextView) view.findViewById(ViewIds.item_time_sheet_tv_roster_hours);
            Intrinsics.checkNotNullExpressionValue(customClickTextView3, "view.item_time_sheet_tv_roster_hours");
            this.rosterHoursView = customClickTextView3;
            CustomClickTextView customClickTextView4 = (CustomClickTextView) view.findViewById(ViewIds.item_time_sheet_tv_in_out);
            Intrinsics.checkNotNullExpressionValue(customClickTextView4, "view.item_time_sheet_tv_in_out");
            this.inOutView = customClickTextView4;
            CustomClickTextView customClickTextView5 = (CustomClickTextView) view.findViewById(ViewIds.item_time_sheet_tv_total_hours);
            Intrinsics.checkNotNullExpressionValue(customClickTextView5, "view.item_time_sheet_tv_total_hours");
            this.totalHoursView = customClickTextView5;
            CustomClickTextView customClickTextView6 = (CustomClickTextView) view.findViewById(ViewIds.item_time_sheet_tv_notes);
            Intrinsics.checkNotNullExpressionValue(customClickTextView6, "view.item_time_sheet_tv_notes");
            this.notesView = customClickTextView6;
            CircularImageView circularImageView = (CircularImageView) view.findViewById(ViewIds.item_time_sheet_imv_avatar);
            Intrinsics.checkNotNullExpressionValue(circularImageView, "view.item_time_sheet_imv_avatar");
            this.avatarView = circularImageView;
            // The select icon's click goes to a DispatchClickListener given the adapter, this
            // holder and the row view.
            ImageView imageView = (ImageView) view.findViewById(ViewIds.item_time_sheet_imv_select_child);
            Intrinsics.checkNotNullExpressionValue(imageView, "view.item_time_sheet_imv_select_child");
            this.selectChildView = imageView;
            ((ImageView) view.findViewById(ViewIds.item_time_sheet_imv_select_child)).setOnClickListener(new DispatchClickListener(RosterTimeSheetAdapter.this, this, view));
        }
    }

}
