/*
 * Formats a copy of the given arguments with an explicit locale, then null-checks the result.
 */
package app.tasks;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;
import java.util.Locale;

public final class LocaleFormatter {
    /**
     * A len larger than objArr's length pads the copy with nulls; message is the exception text
     * used if the check fails.
     */
    public static String format(Object[] objArr, int len, Locale locale, String format, String message) {
        String format2 = String.format(locale, format, Arrays.copyOf(objArr, len));
        Intrinsics.checkNotNullExpressionValue(format2, message);
        return format2;
    }
}
