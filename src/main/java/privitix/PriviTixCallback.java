package privitix;

import java.util.List;

import au.com.dortelio.entity.UserEntity;

/**
 * Receives the centre's users once they are loaded (UserCheckCallback hands them on, with the
 * earlier chosen ones checked).
 */
public interface PriviTixCallback {

    void onUsersLoaded(List<UserEntity> users);
}
