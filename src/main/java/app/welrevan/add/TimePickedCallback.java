/*
 * Writes a time chosen in a TimePickerDialog into the activity's meeting time field as 24-hour
 * HH:mm text.
 */
package app.welrevan.add;

import android.text.format.DateFormat;

import au.com.dortelio.ui.staffmeetings.add.AddWelreVanActivity;
import au.com.dortelio.ui.view.CustomEditText;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

import app.resources.ViewIds;

public final class TimePickedCallback implements
        TimePickerDialog.OnTimeSetListener {

    public final AddWelreVanActivity activity;

    public TimePickedCallback(AddWelreVanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // Today's date is kept but never shown, and seconds are dropped, so picking 9, 5, 30
        // writes "09:05".
        Calendar date = Calendar.getInstance();
        date.set(Calendar.HOUR_OF_DAY, hourOfDay);
        date.set(Calendar.MINUTE, minute);
        // HH gives zero-padded hours from 00 to 23.
        CharSequence format = DateFormat.format("HH:mm", date);
        ((CustomEditText) activity.findCachedViewById(
                ViewIds.staff_meeting_add_tv_time)).setText(format);
    }
}
