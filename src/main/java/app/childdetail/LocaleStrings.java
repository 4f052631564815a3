package app.childdetail;

import i9.Intrinsics;

import java.util.Locale;

public final class LocaleStrings {

    /**
     * Lowercases source with locale1. The other three arguments only feed the checks.
     */
    public static String toLowerCase(Locale locale, String nonNull, String source, Locale locale1, String converted) {
        Intrinsics.i(locale, nonNull);
        String formatted = source.toLowerCase(locale1);
        Intrinsics.i(formatted, converted);
        return formatted;
    }
}
