/*
 * A Comparator with two fixed instances. byDateAdded (kind 0) orders ReportEntity items by
 * ascending dateAdded timestamp. byFileName (any other kind) orders File items by name in
 * descending order. Each instance must sort only its own element type, or the cast throws; a null
 * dateAdded fails the null check.
 */
package app.attendance;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;

import java.io.File;
import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class SortComparator implements Comparator {
    public static final SortComparator byFileName = new SortComparator(1);

    public static final SortComparator byDateAdded = new SortComparator(0);

    public final int kind;

    @Override
    public final int compare(final Object a, final Object b) {
        switch (kind) {
            default:
                {
                    // Files are sorted by name in descending order
                    return ((File) b).getName().compareTo(((File) a).getName());
                }
            case 0:
                final ReportEntity r1 = (ReportEntity) a;
                final ReportEntity r2 = (ReportEntity) b;
                Intrinsics.checkNotNullParameter(r1, "r1");
                Intrinsics.checkNotNullParameter(r2, "r2");
                BaseEntity.DateEntity dateEntity = r1.getDateAdded();
                Intrinsics.checkNotNull(dateEntity);
                BaseEntity.DateEntity dateEntity2 = r2.getDateAdded();
                Intrinsics.checkNotNull(dateEntity2);
                long firstDate = dateEntity.getDate();
                long secondDate = dateEntity2.getDate();
                // Intrinsics.compare returns -1, 0 or 1 without subtracting, so large timestamps
                // cannot overflow; comparing 1000 with 2000 gives -1, which puts the earlier
                // report first.
                return Intrinsics.compare(firstDate, secondDate);
        }
    }

    public SortComparator(final int kind) {
        super();
        this.kind = kind;
    }
}
