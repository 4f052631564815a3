/*
 * Receives the room list for ReportPresenter, puts an "All" entry at the front and passes the list
 * to the attached view; on failure it only hides progress.
 */
package app.report2;

import app.childcare.api.RoomCallback;

import au.com.dortelio.entity.RoomEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class RoomListCallback implements RoomCallback {

    public final ReportPresenter presenter;

    public RoomListCallback(ReportPresenter reportPresenter) {
        this.presenter = reportPresenter;
    }

    @Override
    public void onRoomsLoaded(List<RoomEntity> response) {
        Intrinsics.checkNotNullParameter(response, "response");
        // The response must actually be an ArrayList, and it is changed in place: [A, B] becomes
        // [All, A, B], with All carrying an empty id.
        ArrayList<RoomEntity> rooms = (ArrayList<RoomEntity>) response;
        RoomEntity all = new RoomEntity();
        all.setRoomName("All");
        all.setId("");
        rooms.add(0, all);

        // A detached presenter has a null view, and in that case the result is dropped.
        ReportView view = this.presenter.view;
        if (view != null) {
            view.showRooms(rooms);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        ReportView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
