/*
 * Takes the loaded rooms, puts an "All" entry in front, and then hides progress and shows the
 * rooms on the presenter's view if one is attached. On error it only hides progress.
 */
package app.report.presenter;

import app.childcare.api.RoomCallback;

import au.com.dortelio.entity.RoomEntity;

import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public final class RoomListCallback implements RoomCallback {
    public final ReportPresenter presenter;

    @Override
    public void onRoomsLoaded(List<RoomEntity> response) {
        // The response must be an `ArrayList`; it is changed in place, so the caller's list gains
        // the extra entry too.
        final ArrayList<RoomEntity> rooms = (ArrayList<RoomEntity>) response;
        // Prepend an "All" entry with an empty id so every room can be selected at once
        RoomEntity roomEntity = new RoomEntity();
        roomEntity.setRoomName("All");
        roomEntity.setId("");
        rooms.add(0, roomEntity);
        if (presenter.view != null) {
            presenter.view.hideProgress();
            presenter.view.showRooms(rooms);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // No rooms are shown on error, so the view keeps whatever it displayed before.
        if (presenter.view != null) {
            presenter.view.hideProgress();
        }
    }
}
