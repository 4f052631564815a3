/*
 * Receives a loaded list of rooms, or the error that stopped loading.
 */
package app.childcare.api;

import au.com.dortelio.entity.RoomEntity;

import java.util.List;

public interface RoomCallback {
    
    void onRoomsLoaded(List<RoomEntity> rooms);
    
    void onError(Throwable error);
}
