package utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time text helpers.
 */
public final class CalendarUtils {
    private CalendarUtils() {
    }

    /**
     * Rewrites a time given in fromFormat into toFormat, for example "03:30 pm" in "hh:mm aaa"
     * becomes "15:30" in "HH:mm". Text that does not match fromFormat gives null.
     */
    public static String convertTime(String time, String fromFormat, String toFormat) {
        try {
            Date date = new SimpleDateFormat(fromFormat, Locale.US).parse(time);
            return date == null ? null : new SimpleDateFormat(toFormat, Locale.US).format(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
