/*
 * Time picker listener that writes the picked time into its TextView as zero-padded 24-hour
 * "HH:mm" text.
 */
package app.post;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Arrays;
import java.util.Locale;

public final class TimeSetTextListener implements TimePickerDialog.OnTimeSetListener {
    public final TextView view;

    @Override
    public final void onTimeSet(TimePicker timePicker, int hour, int minute) {
        TextView view = this.view;
        // For example, hour 9 and minute 5 give "09:05"; Locale.US keeps the digits ASCII.
        String format = String.format(Locale.US, "%02d:%02d", Arrays.copyOf(new Object[]{Integer.valueOf(hour), Integer.valueOf(minute)}, 2));
        view.setText(format);
    }

    public TimeSetTextListener(TextView view) {
        this.view = view;
    }
}
