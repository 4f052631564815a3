/*
 * View contract for showing room entities and a list of integer ids.
 */
package app.room;

import au.com.dortelio.entity.RoomEntity;

import app.mvp.BaseView;

import java.util.List;

public interface RoomView extends BaseView {
    void showRooms(List<RoomEntity> roomEntities);

    void showRoomIds(List<Integer> ids);
}
