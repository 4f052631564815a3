/*
 * Handles the result of a date picker in one of two ways, chosen by the constructor used. Given an
 * AttendancesFragment, it moves the fragment's selectedDate to the picked day and asks the
 * fragment to reload. Given a TextView, it writes the picked date into the view as year-month-day
 * text.
 */
package app.attendance2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import au.com.dortelio.ui.report.attendances.AttendancesFragment;
import au.com.dortelio.ui.upload.UploadActivity;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {

    /**
     * 0 when built with a fragment and 1 when built with a TextView. The value decides how
     * onDateSet casts target.
     */
    public final int kind;
    public final Object target;

    public DatePickerListener(TextView textView) {
        super();
        this.kind = 1;
        this.target = textView;
    }

    public DatePickerListener(AttendancesFragment fragment) {
        super();
        this.kind = 0;
        this.target = fragment;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        switch (kind) {
            case 0:
                final AttendancesFragment this_ = (AttendancesFragment) target;

                Intrinsics.checkNotNullParameter(this_, "this$0");
                // Calendar.set takes the picker's zero-based month as it is, so no adjustment is
                // needed before calling onDateChanged.
                this_.selectedDate.set(year, month, day);

                this_.onDateChanged();
                break;
            default:
                final TextView view = (TextView) target;

                int i2 = UploadActivity.ZERO;
                Intrinsics.checkNotNullParameter(view, "$view");
                // The picker's month is zero-based, so 1 is added. Fields are not zero-padded, so
                // month index 0 with day 5 ends in "-1-5".
                String formatted = String.format("%s-%s-%s", Arrays.copyOf(new Object[]{year, Integer.valueOf(month + 1), day}, 3));
                Intrinsics.checkNotNullExpressionValue(formatted, "format(format, *args)");
                view.setText(formatted);
                break;
        }
    }
}
