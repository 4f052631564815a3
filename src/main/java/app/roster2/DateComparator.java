/*
 * Orders roster entries by report date. Each "yyyy-MM-dd" string is parsed with CalendarUtils and
 * the results are compared with Kotlin's compareValues, where null sorts before any value.
 */
package app.roster2;

import calendar.CalendarUtils;
import au.com.dortelio.entity.RosterEntity;

import java.util.Comparator;

public final class DateComparator<T> implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        RosterEntity first = (RosterEntity) o1;
        return kotlin.comparisons.ComparisonsKt.compareValues(
                CalendarUtils.parseDate(first.getReportDate(), "yyyy-MM-dd"),
                CalendarUtils.parseDate(((RosterEntity) o2).getReportDate(), "yyyy-MM-dd")
        );
    }
}
