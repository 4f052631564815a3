/*
 * Compares a string with the text of a string resource from the adapter's context, optionally
 * ignoring case.
 */
package app.report;

public final class ResourceMatcher {
    public static final boolean matchResourceString(DailyReportAdapter dailyReportAdapter, int resId, String str, boolean ignoreCase) {
        String string = dailyReportAdapter.getContext().getString(resId);
        return kotlin.text.StringsKt.equals(str, string, ignoreCase);
    }
}
