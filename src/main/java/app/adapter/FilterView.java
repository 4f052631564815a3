/*
 * Callbacks the filter presenter's callbacks drive as info, rooms, media and user data load.
 */
package app.adapter;

import app.mvp.BaseView;

import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;

import java.util.List;

public interface FilterView extends BaseView
{
    void onInfoLoaded(final InfoEntity p0);
    
    void onRoomsLoaded(final List<RoomEntity> p0);
    
    /**
     * p0 is null when loading failed; p1 repeats the refresh flag the request began with.
     */
    void onMediaLoaded(final List<MediaEntity> p0, final boolean p1);
    
    void onUserLoaded(final UserEntity p0);
}
