/*
 * Handles a time picker dialog's result for ReportListFragment by changing the Calendar it was
 * built with in place, so whoever holds that calendar sees the new time.
 */
package app.timepicker;

import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Writes the picked time into the shared calendar and shows it in the fragment's sytalio time view.
 */
public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

    public final Calendar calendar;
    public final ReportListFragment owner;

    public TimeSetListener(final Calendar calendar, final ReportListFragment fragment) {
        this.calendar = calendar;
        this.owner = fragment;
    }

    @Override
    public final void onTimeSet(final TimePicker timePicker, final int hour, final int minute) {
        final Calendar calendar = this.calendar;
        final ReportListFragment reportListFragment = this.owner;
        // Date, seconds and milliseconds keep their earlier values; only HOUR_OF_DAY and MINUTE
        // change.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // hh gives a zero-padded 12-hour hour and a gives the AM/PM marker, so picking 14:05 shows
        // 02:05 PM.
        reportListFragment.getTvSytalio().setText(DateFormat.format("hh:mm a", calendar.getTime()).toString());
    }
}
