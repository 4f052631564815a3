/*
 * Resolves a string resource through the adapter's context and reports whether it exactly equals
 * the given text; a null text never matches.
 */
package app.attendance;

import app.report.DailyReportAdapter;

import kotlin.jvm.internal.Intrinsics;

/** Utility matcher for localized string resources. */
public final class StringResMatcher {
    public static boolean matchesStringRes(final DailyReportAdapter adapter, final int resId, final String which) {
        String resolved = adapter.getContext().getString(resId);
        boolean matches = Intrinsics.areEqual(which, resolved);
        return matches;
    }
}
