/*
 * Orders ReportEntity items by child name using Kotlin compareValues, where a null name sorts
 * before any non-null name; arguments that are not ReportEntity throw ClassCastException.
 */
package app.report2;

import au.com.dortelio.entity.ReportEntity;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ChildNameComparator<T> implements Comparator {

    @Override
    public final int compare(Object input1, Object input2) {
        String name1 = ((ReportEntity) input1).getChild();
        String name2 = ((ReportEntity) input2).getChild();
        int compare = ComparisonsKt.compareValues(name1, name2);
        return compare;
    }
}
