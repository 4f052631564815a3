/*
 * Builds a date dialog and a time dialog from public fields and chains them. Both dialogs share
 * one Calendar, so the picked date carries into the time step, and the result goes to
 * selectListener with seconds and milliseconds cleared. show() first maps the timesheet fields
 * onto the fields display() reads, then calls display().
 */
package picker;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time picker: set the options, then display() opens a date dialog (when days, months or
 * years are shown) followed by a time dialog (when hours are shown), and hands the picked date to
 * selectListener.
 */
public class DateTimePicker {

    public interface DateSelectListener {
        void onDateSelected(Date date);
    }

    public final Context context;
    public boolean isBottomSheet;
    public boolean showDays = true;
    public boolean showMonth;
    public boolean showDayOfMonth;
    public boolean showYear;
    public boolean showHours;
    public boolean showMinutes;
    public boolean isAmPm;
    public int minuteStep = 1;
    public int backgroundColor;
    public int mainColor;
    public String title;
    public Date defaultDate;
    public Date minDate;
    public Date maxDate;
    public DateSelectListener selectListener;

    // The form the timesheet rows use: set these, then show(). Mode 1 picks a time of day only;
    // startDate is where the picker opens and, unless past dates are allowed, the earliest date.
    public String titleText;
    public Date startDate;
    public Date endDate;
    public DateSelectListener dateSelectListener;
    public boolean showDate;
    public boolean showTime;
    public boolean showHeader;
    public boolean showFooter;
    public boolean showTitle;
    public boolean allowPastDates;
    public boolean showClearButton;
    public boolean cancelable;
    public int mode;
    public int textColor;

    public DateTimePicker(Context context) {
        this.context = context;
    }

    public void display() {
        // Starts at the current time unless defaultDate is set.
        final Calendar calendar = Calendar.getInstance();
        if (defaultDate != null) {
            calendar.setTime(defaultDate);
        }
        // showDays is true by default, so a date dialog opens unless every date field is turned
        // off; with no date field and no hours, nothing opens.
        if (showDays || showMonth || showDayOfMonth || showYear) {
            DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
                calendar.set(year, month, dayOfMonth);
                if (showHours) {
                    pickTime(calendar);
                } else {
                    select(calendar);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            if (minDate != null) {
                dialog.getDatePicker().setMinDate(minDate.getTime());
            }
            if (maxDate != null) {
                dialog.getDatePicker().setMaxDate(maxDate.getTime());
            }
            if (title != null) {
                dialog.setTitle(title);
            }
            dialog.show();
        } else if (showHours) {
            pickTime(calendar);
        }
    }

    public void show() {
        if (mode == 1) {
            // Mode 1 turns the date fields off, so display() goes straight to the time dialog.
            showDays = showMonth = showDayOfMonth = showYear = false;
            showHours = showMinutes = true;
        }
        // Each call overwrites title, defaultDate, minDate, maxDate and selectListener, so values
        // set on them directly are lost.
        title = showTitle ? titleText : null;
        defaultDate = startDate;
        // When past dates are not allowed, startDate is also the lower bound; a null startDate
        // leaves no bound.
        minDate = allowPastDates ? null : startDate;
        maxDate = endDate;
        selectListener = dateSelectListener;
        display();
    }

    private void pickTime(final Calendar calendar) {
        TimePickerDialog dialog = new TimePickerDialog(context, (view, hourOfDay, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            // Rounds the minute down to a multiple of minuteStep: step 15 and minute 37 give 37 -
            // 7 = 30. A step below 1 counts as 1, and with minutes hidden the minute is 0.
            calendar.set(Calendar.MINUTE, showMinutes ? minute - minute % Math.max(1, minuteStep) : 0);
            select(calendar);
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), !isAmPm);
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.show();
    }

    private void select(Calendar calendar) {
        // Keeps the time to whole minutes, since the Calendar started from the current time or
        // from defaultDate.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (selectListener != null) {
            selectListener.onDateSelected(calendar.getTime());
        }
    }
}
