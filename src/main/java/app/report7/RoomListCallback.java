/*
 * Receives the loaded room list, adds an All entry at the front and hands the list to the view; on
 * error it only hides progress.
 */
package app.report7;

import app.childcare.api.RoomCallback;

import au.com.dortelio.entity.RoomEntity;

import java.util.ArrayList;
import java.util.List;

public final class RoomListCallback implements RoomCallback {
    public RoomListCallback(ReportPresenter presenter) {
        this.presenter = presenter;
    }

    public final ReportPresenter presenter;

    @Override
    public void onRoomsLoaded(List<RoomEntity> response) {
        // add global room
        RoomEntity allRoom = new RoomEntity();
        allRoom.setRoomName("All");
        // The empty id marks the All entry. The response must be a mutable ArrayList for the cast
        // and the insert at index 0, which puts All first and shifts the caller's own list.
        allRoom.setId("");
        ((ArrayList<RoomEntity>) response).add(0, allRoom);

        ReportView view = presenter.view;
        if (view != null) {
            view.showRooms(response);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        ReportView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
