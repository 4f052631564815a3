/*
 * Handles the room list response. It hides progress, puts an "All" entry with an empty id first
 * and passes the list to the view; on error it only hides progress.
 */
package app.report3;

import au.com.dortelio.entity.RoomEntity;

import app.childcare.api.RoomCallback;

import java.util.ArrayList;
import java.util.List;

public final class RoomListCallback implements RoomCallback {

    public final ReportPresenter presenter;

    @Override //RoomCallback
    public void onRoomsLoaded(final List<RoomEntity> response) {
        ReportView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
        // The cast requires the API layer to deliver a mutable ArrayList. The list is changed in
        // place, so the caller's own list also gains the "All" entry at index 0.
        ArrayList<RoomEntity> list = (ArrayList<RoomEntity>) response;
        RoomEntity roomEntity = new RoomEntity();
        roomEntity.setRoomName("All");
        roomEntity.setId("");
        list.add(0, roomEntity);
        ReportView view2 = this.presenter.view;
        if (view2 != null) {
            view2.showRooms(list);
        }
    }

    @Override //RoomCallback
    public void onError(final Throwable th) {
        ReportView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    public RoomListCallback(ReportPresenter reportPresenter) {
        this.presenter = reportPresenter;
    }
}
