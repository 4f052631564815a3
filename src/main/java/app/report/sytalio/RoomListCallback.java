/*
 * Prepends an "All" entry with an empty id to the loaded rooms before showing them, so index 0 of
 * the shown list always means all rooms. An error only hides progress.
 */
package app.report.sytalio;

import au.com.dortelio.entity.RoomEntity;

import app.childcare.api.RoomCallback;

import java.util.ArrayList;
import java.util.List;

public final class RoomListCallback implements RoomCallback {

    public final SytalioReportPresenter presenter;

    public RoomListCallback(SytalioReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRoomsLoaded(List<RoomEntity> rooms) {
        // The cast requires the loaded list to be an ArrayList, and inserting the "All" entry
        // changes the caller's list in place.
        ArrayList<RoomEntity> mList = (ArrayList<RoomEntity>) rooms;
        RoomEntity allRooms = new RoomEntity();
        allRooms.setRoomName("All");
        allRooms.setId("");
        mList.add(0, allRooms);
        SytalioReportView view = presenter.view;
        if (view != null) {
            view.showRooms(mList);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        SytalioReportView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
