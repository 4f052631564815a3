/*
 * Binds each roster entry into a time sheet row. A row shows the staff name and avatar, rostered
 * times and hours, check-in and check-out times, and total hours coloured against the roster. A
 * note line shows leave, a missing check-in or check-out, or lateness. Times are parsed with
 * SimpleDateFormat. A ParseException is rethrown unchecked through sneakyThrow, so
 * onBindViewHolder keeps its signature. Items live in BaseListAdapter's dataList, and a row tap
 * passes the entry to the ItemClickListener given to the constructor.
 */
package app.roster2;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.BaseListAdapter;
import app.childcare.api.AppUtils;
import listener.ItemClickListener;
import app.resources.ViewIds;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CircularImageView;
import au.com.dortelio.ui.view.CustomClickTextView;
import au.com.dortelio.ui.view.CustomTextView;
import kotlin.text.StringsKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeSheetAdapter extends BaseListAdapter {

    /**
     * clickListener may be null; the row tap handler checks for that.
     */
    public TimeSheetAdapter(Context context, ItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            RosterEntity data;
            String rosterForLabel = "";
            String rosteredHoursLabel = "";
            String checkInOutLabel = "";
            String totalHoursLabel = "";

            TimeSheetHolder cHolder = (TimeSheetHolder) holder;

            data = (RosterEntity) dataList.get(position);
            // Only tablets prefix each value with a label. Elsewhere the labels stay empty, so
            // only the values are shown.
            if (AppUtils.INSTANCE.isTablet(this.getContext())) {
                rosterForLabel = this.getContext().getString(R.string.rostered_for);
                rosteredHoursLabel = this.getContext().getString(R.string.rostered_hours);
                checkInOutLabel = this.getContext().getString(R.string.check_in_out);
                totalHoursLabel = this.getContext().getString(R.string.total_hours);
            }

            cHolder.nameText.setText(data.getStaffName());

            String from_inout_hours = "-";

            // The worked-hours text is kept only when it is not empty, compares lexically at or
            // above "0" and is not "0h 0m". For example, "7h 30m" passes, while "0h 0m" and empty
            // text fall back to "-".
            if (data.getFromInOut() != null && !data.getFromInOut().isEmpty() &&
                    data.getFromInOut().compareTo("0") >= 0 && !data.getFromInOut().equals("0h 0m")) {
                from_inout_hours = data.getFromInOut();
            }

            String showTotalHours = String.format("%s%s",
                    totalHoursLabel, from_inout_hours);
            final SpannableString spannableString = new SpannableString(showTotalHours);

            // The default colour turns red when hours worked are at most the rostered hours.
            // A sheet with no times yet has no hours worked to compare.
            int totalColor = R.color.item_list_content;
            if (data.getRosterHours() != null && !data.getRosterHours().isEmpty()
                    && data.getFromInOut() != null && !data.getFromInOut().isEmpty()
            ) {
                // Both values parse to times on the same base day, so comparing the Dates compares
                // durations. For example, "7h 30m" parses as 7:30. Text that does not match the
                // pattern throws ParseException.
                SimpleDateFormat f1 = new SimpleDateFormat("HH'h' mm'm'", Locale.US);

                Date from_inout = f1.parse(data.getFromInOut());

                f1 = new SimpleDateFormat("HH'h' mm'm'", Locale.US);
                Date roster_hours = f1.parse(data.getRosterHours());

                // Equal values also count: 8h 0m worked against 8h 0m rostered turns red.
                if (from_inout.compareTo(roster_hours) <= 0)
                    totalColor = R.color.red;
            }

            final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this.getContext(), totalColor));
            // Only the value after the label is coloured. With an empty label and "7h 30m", the
            // span covers characters 0 to 6.
            spannableString.setSpan(foregroundColorSpan, showTotalHours.length() - from_inout_hours.length(), showTotalHours.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            cHolder.totalHoursText.setText(spannableString);

            // String.format writes a null roster time as the text "null".
            cHolder.rosterForText.setText(String.format("%s%s - %s",
                    rosterForLabel, data.getRosterIn(), data.getRosterOut()));

            AppUtils.INSTANCE.loadAvatar(this.getContext(), cHolder.avatarImage, data.getStaffId(), "staff", false);

            cHolder.rosterHoursText.setText(String.format("%s%s",
                    rosteredHoursLabel,
                    data.getRosterHours() == null || data.getRosterHours().isEmpty() ? "-" : data.getRosterHours()
            ));


            // take(5) keeps the "HH:mm" part, so "08:15:00" shows as "08:15". A missing time
            // leaves its side blank, for example "08:15 - ".
            cHolder.inOutText.setText(String.format("%s%s - %s",
                    checkInOutLabel,
                    data.getCheckInTime() == null || data.getCheckInTime().isEmpty() ? "" : StringsKt.take(data.getCheckInTime(), 5),
                    data.getCheckOutTime() == null || data.getCheckOutTime().isEmpty() ? "" : StringsKt.take(data.getCheckOutTime(), 5)
            ));

            // "Monday" becomes "Mon". A value shorter than three characters throws
            // StringIndexOutOfBoundsException. Null clears the text so a recycled row does not
            // keep an old day.
            if (data.getDayOfWeek() != null)
                cHolder.dayOfWeekText.setText(data.getDayOfWeek().substring(0, 3));
            else
                cHolder.dayOfWeekText.setText(null);

            // A TextView scrolls as a marquee only while it is selected.
            cHolder.noteText.setSelected(true);

            // The note is hidden first so a recycled row drops its earlier note. The branches
            // below show it again only when it applies.
            cHolder.noteText.setVisibility(View.GONE);

            // Leave takes precedence: the note shows the leave type and no time checks run.
            if (data.getLeaveType() == null || data.getLeaveType().isEmpty()) {
                // An entry with no rostered start gets no note.
                if (data.getRosterIn() != null && !data.getRosterIn().isEmpty()) {
                    if (data.getCheckInTime() == null || data.getCheckInTime().isEmpty()) {
                        cHolder.noteText.setVisibility(View.VISIBLE);
                        cHolder.noteText.setText(R.string.did_not_check_in);
                    } else {
                        SimpleDateFormat f1 = new SimpleDateFormat("HH:mm", Locale.US);

                        // With no check-out, the report date and rostered end (for example 17:00)
                        // are joined and parsed in the device's time zone. Once the current time
                        // is past that point, the note says the person did not check out.
                        if (data.getCheckOutTime() == null || data.getCheckOutTime().isEmpty()) {
                            Date today = new Date();
                            f1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                            Date todayRosterOut = f1.parse(String.format("%s %s", data.getReportDate(), data.getRosterOut()));

                            if (today.compareTo(todayRosterOut) > 0) {
                                cHolder.noteText.setVisibility(View.VISIBLE);
                                cHolder.noteText.setText(R.string.did_not_check_out);
                            }
                        } else {
                            // DateFormat.parse reads only what the pattern needs, so "16:45:00"
                            // parses as 16:45.
                            Date inout = f1.parse(data.getCheckOutTime());
                            Date inout2 = f1.parse(data.getRosterOut());

                            if (inout.compareTo(inout2) < 0) {
                                final CharSequence showCheckInOutTime = cHolder.inOutText.getText();
                                final SpannableString spannableTimeString = new SpannableString(showCheckInOutTime);

                                final ForegroundColorSpan tForegroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this.getContext(), R.color.red));
                                // The last five characters are the check-out time taken by
                                // take(5). In "08:00 - 16:45", only "16:45" turns red when it is
                                // before the rostered end.
                                spannableTimeString.setSpan(tForegroundColorSpan, cHolder.inOutText.getText().length() - 5, cHolder.inOutText.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                cHolder.inOutText.setText(spannableTimeString);
                            }
                        }

                        // The lateness check runs whether or not there is a check-out. A late
                        // check-in replaces a "did not check out" note set above.
                        f1 = new SimpleDateFormat("HH:mm", Locale.US);
                        Date checkIn = f1.parse(data.getCheckInTime());
                        Date rosterIn = f1.parse(data.getRosterIn());

                        // Only a strictly later check-in counts: 08:01 against a rostered 08:00 is
                        // late, and 08:00 is not.
                        if (checkIn.compareTo(rosterIn) > 0) {
                            cHolder.noteText.setVisibility(View.VISIBLE);
                            cHolder.noteText.setText(R.string.late);
                        }
                    }
                }
            } else {
                cHolder.noteText.setVisibility(View.VISIBLE);
                cHolder.noteText.setText(data.getLeaveType());
            }
        } catch (ParseException e) {
            // The ParseException leaves the method unchanged. sneakyThrow never returns, so the
            // throw here only satisfies the compiler.
            throw sneakyThrow(e);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_my_weekly_time_sheet, viewGroup, false);
        return new TimeSheetHolder(v);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final class TimeSheetHolder extends RecyclerView.ViewHolder {
        public final TextView noteText;

        public final TextView nameText;

        public final TextView rosterForText;
        public final TextView rosterHoursText;
        public final TextView inOutText;
        public final TextView totalHoursText;

        public final ImageView avatarImage;

        public final TextView dayOfWeekText;

        public TimeSheetHolder(View view) {
            super(view);

            // Each cast needs the row layout to hold that custom view class under that id.
            noteText = (CustomTextView) view.findViewById(ViewIds.item_time_sheet_tv_note);

            nameText = (CustomClickTextView) view.findViewById(ViewIds.item_time_sheet_tv_name);

            rosterForText = (CustomClickTextView) view.findViewById(ViewIds.item_time_sheet_tv_roster_for);
            rosterHoursText = (CustomClickTextView) view.findViewById(ViewIds.item_time_sheet_tv_roster_hours);
            inOutText = (CustomClickTextView) view.findViewById(ViewIds.item_time_sheet_tv_in_out);
            totalHoursText = (CustomClickTextView) view.findViewById(ViewIds.item_time_sheet_tv_total_hours);

            avatarImage = (CircularImageView) view.findViewById(ViewIds.item_time_sheet_imv_avatar);

            dayOfWeekText = (CustomTextView) view.findViewById(ViewIds.item_time_sheet_tv_day_of_week);

            // A tap on the row hands its time sheet to the listener, which checks in or out.
            view.setOnClickListener(v -> {
                // getAdapterPosition is negative while the holder has no bound position, and taps
                // in that state are ignored.
                if (clickListener != null && getAdapterPosition() >= 0) {
                    clickListener.onItemClick(dataList.get(getAdapterPosition()), v, getAdapterPosition());
                }
            });
        }
    }
}
