/*
 * Both arguments are cast to DiaryEntity. A missing date counts as 0, which puts undated diaries
 * last.
 */
package app.excursion;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.DiaryEntity;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders diaries by date added, newest first.
public final class DiaryDateComparator<T> implements Comparator {
    @Override
    public final int compare(Object d1, Object d2) {
        BaseEntity.DateEntity
        date = ((DiaryEntity) d1).getDateAdded();
        long d11 = (date == null) ? 0L : date.getDate();
        date = ((DiaryEntity) d2).getDateAdded();
        long d21 = (date == null) ? 0 : date.getDate();
        // The arguments are swapped to reverse the order: dates 100 and 200 give
        // compareValues(200, 100), a positive result, so the 200 diary sorts first.
        return ComparisonsKt.compareValues(d21, d11);
    }
}
