/*
 * Orders attendance or staff rows in one of two ways, chosen by the kind passed to the
 * constructor, with one shared instance per kind. Kind 0 casts both items to AttendanceEntity and
 * puts records with a sign-in person ahead of those without, then orders by sign-in time. Any
 * other kind casts to UserEntity and orders by room name, then first name, or by full name when
 * the first user has no room.
 */
package app.attendance2;

import au.com.dortelio.entity.AttendanceEntity;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.UserEntity;

import java.util.Comparator;

import kotlin.jvm.internal.Intrinsics;

public final class AttendanceComparator implements Comparator {

    /**
     * Sorts attendance records by who signed in and then by when. The items in a list sorted with
     * it must all be AttendanceEntity.
     */
    public static final AttendanceComparator SORT_BY_SIGN_IN = new AttendanceComparator(0);
    /**
     * Sorts users by room and name. The items in a list sorted with it must all be UserEntity.
     */
    public static final AttendanceComparator SORT_BY_NAME = new AttendanceComparator(1);

    /**
     * Chooses the branch in compare: 0 handles attendance records, and every other value handles
     * users.
     */
    public final int kind;

    public AttendanceComparator(int i) {
        kind = i;
    }

    @Override
    public final int compare(Object staffI, Object staffJ) {
        switch (kind) {
            case 0:
                final AttendanceEntity first = (AttendanceEntity) staffI;
                final AttendanceEntity second = (AttendanceEntity) staffJ;

                // Entries with a sign-in person come before those without one
                String personId = first.getSignInPersonId();
                if (personId != null && personId.length() != 0) {
                    String personId2 = second.getSignInPersonId();
                    if (personId2 == null || personId2.length() == 0) {
                        return -1;
                    }
                }
                String personId3 = first.getSignInPersonId();
                if (personId3 == null || personId3.length() == 0) {
                    String personId4 = second.getSignInPersonId();
                    if (personId4 != null && personId4.length() != 0) {
                        return 1;
                    }
                }
                // Reached when both records have a sign-in person or neither has one. Both sign-in
                // times must then be non-null, or the null check throws. The result is ascending,
                // so a record with date 1000 sorts before one with date 2000.
                BaseEntity.DateEntity signInTime = first.getSignInTime();
                Intrinsics.checkNotNull(signInTime);
                long date = signInTime.getDate();
                BaseEntity.DateEntity signInTime2 = second.getSignInTime();
                Intrinsics.checkNotNull(signInTime2);
                return Intrinsics.compare(date, signInTime2.getDate());
            default:
                final UserEntity user1 = (UserEntity) staffI;
                final UserEntity user2 = (UserEntity) staffJ;

                Intrinsics.checkNotNullParameter(user1, "user1");
                Intrinsics.checkNotNullParameter(user2, "user2");
                // Only the first user's room is tested. When it is set, the second user's room
                // name and both first names must also be set, or the null checks throw.
                if (user1.getRoomName() != null) {
                    String roomName = user1.getRoomName();
                    Intrinsics.checkNotNull(roomName);
                    String roomName2 = user2.getRoomName();
                    Intrinsics.checkNotNull(roomName2);
                    int i = roomName.compareTo(roomName2);
                    if (i != 0) return i;
                    String name = user1.getFirstName();
                    Intrinsics.checkNotNull(name);
                    String firstName = user2.getFirstName();
                    Intrinsics.checkNotNull(firstName);
                    return name.compareTo(firstName);
                }
                // Users without a room are ordered only by full name. For example, "Ava Li" sorts
                // before "Ben Ng".
                String name2 = user1.getName();
                Intrinsics.checkNotNull(name2);
                String name3 = user2.getName();
                Intrinsics.checkNotNull(name3);
                return name2.compareTo(name3);
        }
    }
}
