/*
 * Keeps the current user list in a static field that setUsers replaces.
 */
package app.childcare.api;

import au.com.dortelio.entity.UserEntity;

import java.util.ArrayList;

public final class UserListHolder {
    public static final app.childcare.api.UserListHolder NONE = null;
    public static final UserListHolder INSTANCE = new UserListHolder();
    public static java.util.ArrayList<au.com.dortelio.entity.UserEntity> users = new ArrayList<>();
    
    public UserListHolder() {
        super();
    }
    
    public static final void setUsers(java.util.ArrayList<au.com.dortelio.entity.UserEntity> users) {
        // Stores the reference it is given rather than a copy, so later changes the caller makes
        // to that list show up here.
        UserListHolder.users = users;
    }
}
