/*
 * Turns a loaded room list into the picker's contents. It reads the saved room id and name from
 * shared preferences, adds default rooms through ApiHelper, and ticks each room that matches what
 * was saved. It then shows the rooms and hides progress. On error it only hides progress.
 */
package app.checkin.room;

import android.app.Activity;
import android.content.SharedPreferences;

import au.com.dortelio.entity.RoomEntity;

import java.util.List;
import java.util.Objects;

import app.childcare.api.ApiHelper;
import app.childcare.api.PrefsStore;
import app.childcare.api.RoomCallback;

public final class RoomLoadCallback implements RoomCallback {
    public final RoomPresenter presenter;
    public final Activity activity;

    public RoomLoadCallback(RoomPresenter roomPresenter, Activity activity) {
        this.presenter = roomPresenter;
        this.activity = activity;
    }

    @Override
    public void onRoomsLoaded(List<RoomEntity> list) {
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        String roomId;
        // Missing preferences or a null value leave roomId empty, which turns off id matching.
        if (preferences == null || (roomId = preferences.getString("pref_room_id", "")) == null) {
            roomId = "";
        }

        String roomName = "";
        preferences = PrefsStore.sharedPreferences;
        if (preferences != null) {
            String storedName = preferences.getString("pref_room_name", "");
            if (storedName != null) {
                roomName = storedName;
            }
        }

        // The list returned here, with the default rooms added, is the one that gets ticked and
        // shown, not the incoming list.
        List<RoomEntity> rooms = ApiHelper.instance.addDefaultRooms(activity, list);

        // A room is pre-selected when it matches the saved room id or, failing that, the saved room name.
        for (RoomEntity room : rooms) {
            boolean checked;

            // && binds tighter than ||, so id and name matching each apply on their own. For
            // example, with saved id "5", a room whose getRoomId is "5" is ticked. A room whose
            // name equals the saved name is also ticked, even when its id differs, so more than
            // one room can end up checked.
            checked = roomId.length() > 0 && (Objects.equals(
                    room.getId(),
                    roomId
            ) || Objects.equals(room.getRoomId(), roomId)) || roomName.length() > 0 && Objects.equals(
                    room.getRoomName(),
                    roomName
            );

            room.setChecked(checked);
        }

        RoomPickerView view = this.presenter.view;
        if (view != null) {
            view.showRooms(rooms);
        }

        view = this.presenter.view;

        if (view != null) {
            view.hideProgress();
        }

    }

    @Override
    public void onError(Throwable throwable) {
        RoomPickerView roomPickerView = presenter.view;

        if (roomPickerView != null) {
            roomPickerView.hideProgress();
        }
    }
}
