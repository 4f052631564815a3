/*
 * Formats str with the first i entries of objArr, padding with nulls if i is larger, and sets the
 * result on the TextView.
 */
package app.attendance;

import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class TextFormatter {

    public static void setFormattedText(Object[] objArr, int i, String str, String message, TextView textView) {
        String formatted = String.format(str, Arrays.copyOf(objArr, i));
        Intrinsics.checkNotNullExpressionValue(formatted, message);
		textView.setText(formatted);
    }
}
