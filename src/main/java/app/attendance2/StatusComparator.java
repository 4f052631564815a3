/*
 * Compares two reports by their status with Kotlin's compareValues, which puts a null status
 * before any non-null one. It is a raw Comparator, so passing anything other than a ReportEntity
 * throws ClassCastException.
 */
package app.attendance2;

import au.com.dortelio.entity.ReportEntity;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// orders reports by their status
public final class StatusComparator<T> implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        return ComparisonsKt.compareValues(
                ((ReportEntity) o1).getStatus(),
                ((ReportEntity) o2).getStatus());
    }
}
