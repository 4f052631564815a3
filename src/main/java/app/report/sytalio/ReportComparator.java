/*
 * Orders reports by room name with String.compareTo, which is case-sensitive and lexicographic;
 * both room names must be non-null.
 */
package app.report.sytalio;

import au.com.dortelio.entity.ReportEntity;

import java.util.Comparator;

public final class ReportComparator {
    public final static Comparator<ReportEntity> ROOM_NAME_ORDER = (sytalio1, sytalio2) -> {
        String roomName1 = sytalio1.getRoomName();

        String roomName2 = sytalio2.getRoomName();

        return roomName1.compareTo(roomName2);
    };
}
