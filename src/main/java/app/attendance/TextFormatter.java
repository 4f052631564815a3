package app.attendance;

import android.widget.TextView;

import i9.c_2;

import java.util.Arrays;

public final class TextFormatter {

    /**
     * Only the first i arguments are used; an i larger than the array pads with nulls.
     */
    public static void setFormattedText(Object[] objArr, int i, String str, String message, TextView textView) {
        String formatted = String.format(str, Arrays.copyOf(objArr, i));
        c_2.i(formatted, message);
		textView.setText(formatted);
    }
}
