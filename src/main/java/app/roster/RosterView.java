/*
 * Callbacks the roster presenter uses to push rooms, users, roster details and filtered rosters to
 * the screen, along with loading state and messages.
 */
package app.roster;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.RosterEntity;
import au.com.dortelio.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

import app.mvp.BaseView;

public interface RosterView extends BaseView {
    void showRosterDetails(ArrayList<RosterEntity> rosters, ArrayList<UserEntity> staffs, String filter);

    void showRooms(List<RoomEntity> rooms);

    void showUsers(List<UserEntity> users);

    void showRosters(ArrayList<RosterEntity> rosters, boolean isNeedRoped);

    void setLoading(boolean loading);

    void showMessage(String message);
}
