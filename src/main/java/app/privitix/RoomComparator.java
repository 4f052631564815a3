package app.privitix;

import au.com.dortelio.entity.RoomEntity;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Orders the people-tag screen's rooms by name; a room with a null name comes before any named room.
 */
public final class RoomComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(((RoomEntity) first).getRoomName(), ((RoomEntity) second).getRoomName());
    }
}
