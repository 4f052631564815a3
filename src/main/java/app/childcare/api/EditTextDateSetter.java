/*
 * Writes a date picked in a DateTimePicker into an EditText as text built by the given
 * SimpleDateFormat, replacing whatever the field held.
 */
package app.childcare.api;

import android.widget.EditText;

import picker.DateTimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class EditTextDateSetter implements DateTimePicker.DateSelectListener {

    //region Properties

    public final EditText text;

    /**
     * SimpleDateFormat keeps internal state while formatting, so one instance should not be used
     * from several threads at once.
     */
    public final SimpleDateFormat format;

    //endregion

    //region Constructor

    public EditTextDateSetter(EditText text, SimpleDateFormat format) {

        this.text = text;

        this.format = format;
    }

    //endregion

    //region DateTimePicker.DateSelectListener

    @Override
    public void onDateSelected(Date date) {
        this.text.setText(this.format.format(date));
    }

    //endregion

}
