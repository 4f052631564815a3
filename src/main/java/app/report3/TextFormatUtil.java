/*
 * Formats str with the first i entries of objArr and shows the result in the text view.
 */
package app.report3;

import au.com.dortelio.ui.view.CustomTextView;

import java.util.Arrays;

public final class TextFormatUtil {
    public static void formatAndSetText(Object[] objArr, int i, String str, String str2, CustomTextView customTextView) {
        String format = String.format(str, Arrays.copyOf(objArr, i));
        customTextView.setText(format);
    }
}
