/*
 * Orders RoomEntity objects by room name using Kotlin compareValues, which places a null name
 * before any non-null one.
 */
package app.editmedia;

import au.com.dortelio.entity.RoomEntity;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

public final class RoomNameComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((RoomEntity) first).getRoomName(), ((RoomEntity) second).getRoomName());
    }
}
