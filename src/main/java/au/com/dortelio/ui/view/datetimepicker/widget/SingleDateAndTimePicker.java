package au.com.dortelio.ui.view.datetimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The date picker's row of wheels (a day wheel). getDate() reads the selected day; the picker's
 * OK button and scroll handler (app.clicks.DispatchClickListener kind 15,
 * app.tasks.DispatchRunnable case 9) check it against minDate.
 */
public class SingleDateAndTimePicker extends LinearLayout {
    public static final int DEFAULT_VALUE = 0;

    public final List<WheelPicker> pickers = new ArrayList<>();
    public final WheelDayPicker dayPicker;
    public Date minDate;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        dayPicker = new WheelDayPicker(context, attrs);
        addView(dayPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        pickers.add(dayPicker);
    }

    public Date getDate() {
        return dayPicker.getCurrentDate();
    }
}
