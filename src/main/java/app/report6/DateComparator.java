/*
 * Orders report entities by their timestamp's date value, ascending; compareValues puts a null
 * date before any other date.
 */
package app.report6;

import au.com.dortelio.entity.ReportEntity;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class DateComparator<T> implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        Long date1 = ((ReportEntity) o1).getTimestamp().getDate();
        Long date2 = ((ReportEntity) o2).getTimestamp().getDate();
        return ComparisonsKt.compareValues(date1, date2);
    }
}
