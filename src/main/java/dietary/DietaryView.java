package dietary;

import app.mvp.BaseView;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;

import java.util.List;

/**
 * The dietary requirements screen: first the children with their allergies, then the rooms to
 * filter them by.
 */
public interface DietaryView extends BaseView {
    void onAllergiesLoaded(List<UserEntity> data);

    void onRoomsLoaded(List<RoomEntity> data);
}
