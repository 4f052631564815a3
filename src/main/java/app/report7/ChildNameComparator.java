/*
 * Compares two reports by child name with Kotlin's compareValues, so a null name sorts first.
 * ReportCallback uses it to bring each child's reports together before inserting header rows.
 */
package app.report7;

import au.com.dortelio.entity.ReportEntity;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// orders reports by child name
public final class ChildNameComparator<T> implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        return ComparisonsKt.compareValues(
                ((ReportEntity) o1).getChild(),
                ((ReportEntity) o2).getChild());
    }
}
