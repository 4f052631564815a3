/*
 * Sorts children so each room's entries form one run, which the header insertion in
 * EvacuationCallback needs.
 */
package app.evacuation;

import au.com.dortelio.entity.UserEntity;

import java.util.Comparator;

/** Orders users by room name, then by child name. */
public final class RoomChildComparator implements Comparator<UserEntity> {
    public static final RoomChildComparator INSTANCE = new RoomChildComparator();

    @Override
    public final int compare(UserEntity user1, UserEntity user2) {
        String roomName1 = user1.getRoomName();
        String roomName2 = user2.getRoomName();
        // Ordering is case-sensitive String order, and a null room or child name throws
        // NullPointerException.
        int ret = roomName1.compareTo(roomName2);
        if (ret == 0) {
            String child1 = user1.getChild();
            String child2 = user2.getChild();
            ret = child1.compareTo(child2);
        }
        return ret;
    }
}
