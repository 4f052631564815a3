/*
 * Lowercases source with locale1 after checking that locale is non-null, using nonNull and
 * converted as the messages for the two null checks.
 */
package app.childdetail;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public final class LocaleStrings {

    public static String toLowerCase(Locale locale, String nonNull, String source, Locale locale1, String converted) {
        Intrinsics.checkNotNullExpressionValue(locale, nonNull);
        String formatted = source.toLowerCase(locale1);
        Intrinsics.checkNotNullExpressionValue(formatted, converted);
        return formatted;
    }
}
