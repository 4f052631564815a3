/*
 * Orders ReportEntity items by ascending timestamp, for sorting sleep entries.
 */
package app.childdetail

import au.com.dortelio.entity.ReportEntity

class DateTimestampComparator : Comparator<ReportEntity> {
    override fun compare(item: ReportEntity, item2: ReportEntity): Int =
            compareValues(item.timestamp!!.date, item2.timestamp!!.date)
}
