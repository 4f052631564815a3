/*
 * Orders ReportEntity objects by their timestamps' date value, ascending, through compareValues,
 * which puts a null date first. A report with no timestamp at all fails the null check and throws.
 */
package app.calvotor;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

public final class TimestampComparator<T> implements Comparator
{
    @Override
    public final int compare(final Object o, final Object o2) {
        final BaseEntity.DateEntity timestamp = ((ReportEntity)o).getTimestamp();
        Intrinsics.checkNotNull(timestamp);
        final Long date = timestamp.getDate();
        final BaseEntity.DateEntity timestamp2 = ((ReportEntity)o2).getTimestamp();
        Intrinsics.checkNotNull(timestamp2);
        return ComparisonsKt.compareValues(date, timestamp2.getDate());
    }
}
