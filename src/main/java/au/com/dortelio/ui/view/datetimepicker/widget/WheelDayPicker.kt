/*
 * Wheel picker listing every day of the current year as short weekday-month-day text, with today's
 * entry shown as a localized label instead. initClass builds dateFormat, which generateData and
 * formatForPosition depend on, so it has to run before them. Selection flows through
 * onItemSelected, which turns the entry's position back into a Date with getDateAt and passes the
 * position, name and date to the listener. All dates use CalendarUtils.timeZone and the picker's
 * current locale.
 */
package au.com.dortelio.ui.view.datetimepicker.widget

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import au.com.dortelio.smartplayel.R
import calendar.CalendarUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class WheelDayPicker @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : WheelPicker(context!!, attrs) {

    @JvmField
    var onDaySelectedListener: OnDaySelectedListener? = null

    @JvmField
    var dateFormat: SimpleDateFormat? = null

    /**
     * Get the currently selected date
     */
    val currentDate: Date?
        get() = getDateAt(super.getCurrentItemPosition())

    override fun initDefault(): Any {
        return getTodayText()!!
    }

    /**
     * The list starts on 1 January of the current year and steps one day at a time for
     * getActualMaximum days, so it holds 365 or 366 entries and position 0 is 1 January.
     */
    override fun generateData(): List<String> {

        val daysList = mutableListOf<String>()
        val calendar = Calendar.getInstance().apply {
            timeZone = CalendarUtils.timeZone
            set(Calendar.DAY_OF_YEAR, 1)
        }
        var i = 0
        val maxDays = calendar.getActualMaximum(Calendar.DAY_OF_YEAR)
        while (i < maxDays) {
            daysList.add(
                if (DateUtils.isToday(calendar.timeInMillis)) {
                    getTodayText()!!
                } else {
                    formatDate(calendar.time)
                }
            )
            calendar.add(Calendar.DAY_OF_YEAR, 1)
            i++
        }

        return daysList
    }

    override fun initClass() {
        dateFormat = SimpleDateFormat(
            "EEE MMM dd",
            currentLocale
        ).apply {
            timeZone = CalendarUtils.timeZone
        }
    }

    /**
     * Throws if called before initClass has set dateFormat.
     */
    fun formatDate(value: Any): String {
        return dateFormat!!.format(value)
    }

    override fun formatForPosition(date: Date): Any? {
        return if (DateUtils.isToday(date.time)) getTodayText() else formatDate(date)
    }

    /**
     * Set the 'today' label text
     */
    fun setTodayText(today: String?) {
        // Data changes only when the text is already an entry, and the cast assumes the adapter's
        // list is an ArrayList.
        val todayPos = mAdapter!!.data!!.indexOf(today)
        if (todayPos != -1) {
            (mAdapter!!.data as ArrayList<String?>).apply {
                set(todayPos, today)
            }
            notifyDatasetChanged()
        }
    }

    fun getTodayText(): String? {
        return getLocalizedString(R.string.picker_today)
    }

    fun getDateAt(position: Int): Date? {
        val selectedDate = mAdapter!!.data!![position].toString()
        val now = Calendar.getInstance().apply {
            timeZone = CalendarUtils.timeZone
        }
        val todayIndex = mAdapter!!.data!!.indexOf(getTodayText())

        // Today's entry returns the current moment including its time of day, while other entries
        // parse to midnight of their day.
        val date: Date? = if (getTodayText() == selectedDate) {
            now.time
        } else {
            try {
                // The entry's text has no year, so it is parsed with the year of today moved by the
                // position offset.
                val yearCalendar = (now.clone() as Calendar).apply {
                    // With today at index 100, position 0 moves 100 days back to 1 January, so
                    // this year's number is appended to the entry text before parsing.
                    add(Calendar.DAY_OF_MONTH, position - todayIndex)
                }
                val yearText = SimpleDateFormat("yyyy", currentLocale).apply {
                    timeZone = CalendarUtils.timeZone
                }.format(yearCalendar.time)
                SimpleDateFormat("${dateFormat!!.toPattern()} yyyy", currentLocale).apply {
                    timeZone = CalendarUtils.timeZone
                }.parse("$selectedDate $yearText")
            } catch (exception: ParseException) {
                // A parse failure gives a null date rather than propagating the exception.
                exception.printStackTrace()
                null
            }
        }
        return date
    }

    override fun onItemSelected(position: Int, item: Any) {
        val name = item as String
        if (onDaySelectedListener != null) {
            // The date is only worked out when a listener is set, so selection without a listener
            // skips the parse.
            val selectedDate = getDateAt(position)
            onDaySelectedListener!!.onDaySelected(
                this, position,
                name, selectedDate
            )
        }
    }

    fun setOnDaySelectedListener(listener: OnDaySelectedListener?) {
        onDaySelectedListener = listener
    }

    /**
     * Callback interface for selecting a day
     */
    interface OnDaySelectedListener {

        /**
         * Called when the selected day has changed.
         */
        fun onDaySelected(
            picker: WheelDayPicker,
            position: Int, name: String, date: Date?
        )
    }
}
