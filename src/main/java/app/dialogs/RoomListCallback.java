/*
 * Passes the loaded rooms to the view with an extra "All" entry inserted at index 0. On error it
 * only hides the progress indicator.
 */
package app.dialogs;

import au.com.dortelio.entity.RoomEntity;

import app.childcare.api.RoomCallback;
import app.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

public final class RoomListCallback implements RoomCallback {

    public final ReportPresenter presenter;

    public RoomListCallback(final ReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRoomsLoaded(final List<RoomEntity> response) {
        // The loaded list is modified in place, so the response must be a mutable ArrayList, and
        // the caller's list also gains the added entry.
        final ArrayList<RoomEntity> list = (ArrayList<RoomEntity>) response;
        // Prepend an "All" entry that matches every room
        final RoomEntity allRoom = new RoomEntity();
        allRoom.setRoomName("All");
        allRoom.setId("");
        list.add(0, allRoom);
        final ReportView view = presenter.view;
        if (view != null) {
            view.showRooms(list);
        }
    }

    @Override
    public void onError(final Throwable throwable) {
        final BaseView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
