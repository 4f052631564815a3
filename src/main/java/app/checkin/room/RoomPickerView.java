package app.checkin.room;

import au.com.dortelio.entity.RoomEntity;

import java.util.List;

import app.mvp.BaseView;

/**
 * View contract for showing the room list and clearing its selection.
 */
public interface RoomPickerView extends BaseView {
    void showRooms(List<RoomEntity> list);

    void clearSelection();
}
