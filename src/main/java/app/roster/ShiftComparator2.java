/*
 * Orders HomePopupEntity objects by shift with Kotlin's compareValues, which places a null shift
 * before any non-null shift.
 */
package app.roster;

import au.com.dortelio.entity.HomePopupEntity;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class ShiftComparator2<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(((HomePopupEntity) obj).getShift(), ((HomePopupEntity) obj2).getShift());
    }
}
