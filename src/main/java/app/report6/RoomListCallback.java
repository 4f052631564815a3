/*
 * Shows the loaded rooms on the presenter's view with an "All" entry placed first. On failure it
 * only hides the view's progress, and with no view attached both results are dropped.
 */
package app.report6;

import au.com.dortelio.entity.RoomEntity;

import app.childcare.api.RoomCallback;

import java.util.ArrayList;
import java.util.List;

public final class RoomListCallback implements RoomCallback {

    public final RoomListPresenter presenter;

    public RoomListCallback(RoomListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRoomsLoaded(List<RoomEntity> response) {
        // The cast requires the loader to deliver an ArrayList, and the list is changed in place.
        ArrayList<RoomEntity> list = (ArrayList<RoomEntity>) response;
        // Prepend an "All" entry that selects every room
        RoomEntity allRoom = new RoomEntity();
        allRoom.setRoomName("All");
        allRoom.setId("");
        list.add(0, allRoom);

        if (presenter.view != null)
            presenter.view.showRooms(list);
    }

    @Override
    public void onError(Throwable throwable) {
        if (presenter.view != null)
            presenter.view.hideProgress();
    }

}
