/*
 * Receives the room list result for RoomPresenter. On success it hides progress and puts an All
 * entry at the front of the list. It then passes the list to the view. On error it only hides
 * progress, and nothing is shown to the user.
 */
package app.room;

import androidx.annotation.NonNull;

import au.com.dortelio.entity.RoomEntity;

import app.childcare.api.RoomCallback;

import java.util.ArrayList;
import java.util.List;

public final class RoomListCallback implements RoomCallback {
    public final RoomPresenter presenter;

    public RoomListCallback(final RoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRoomsLoaded(@NonNull final List<RoomEntity> response) {
        if (presenter.view != null) {
            presenter.view.hideProgress();
        }
        // The cast requires the loaded list to really be an ArrayList, and the list is changed in
        // place. For example, rooms A and B become All, A and B.
        final ArrayList<RoomEntity> list = (ArrayList<RoomEntity>) response;
        // Prepend an "All" entry that selects no specific room.
        final RoomEntity all = new RoomEntity();
        all.setRoomName("All");
        all.setId("");
        list.add(0, all);
        // The view is checked again rather than reusing the earlier result, so a detached view
        // simply gets nothing.
        if (presenter.view != null) {
            presenter.view.showRooms(list);
        }
    }

    @Override
    public void onError(@NonNull final Throwable throwable) {
        if (presenter.view != null) {
            presenter.view.hideProgress();
        }
    }
}
