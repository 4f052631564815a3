package calendar

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Date helpers of the pickers and lists: the time zone they work in, day-level comparison, and
 * conversion of date and time texts from one pattern to another (in Locale.US, so "03:30 PM" in
 * "hh:mm aaa" becomes "15:30" in "HH:mm").
 */
object CalendarUtils {

    @JvmField
    var timeZone: TimeZone = TimeZone.getDefault()

    @JvmStatic
    fun toCalendar(date: Date): Calendar = Calendar.getInstance(timeZone).apply { time = date }

    /** The date at midnight of its day, so dates of the same day compare equal. */
    @JvmStatic
    fun normalize(date: Date): Date = toCalendar(date).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

    /** Null when the text does not match the pattern. */
    @JvmStatic
    fun parseDate(text: String?, pattern: String): Date? {
        if (text.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(pattern, Locale.US).parse(text)
        } catch (e: ParseException) {
            null
        }
    }

    /** The text rewritten from one pattern into another; unparsable text comes back as it was. */
    @JvmStatic
    fun formatDate(text: String?, fromPattern: String, toPattern: String): String? {
        val date = parseDate(text, fromPattern) ?: return text
        return SimpleDateFormat(toPattern, Locale.US).format(date)
    }

    @JvmStatic
    fun formatTime(text: String?, fromPattern: String, toPattern: String): String? =
        formatDate(text, fromPattern, toPattern)
}
