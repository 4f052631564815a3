/*
 * Takes the loaded room list, puts an "All" entry with an empty id at the front, and hands the
 * list to the presenter's RosterView. On an error it only hides the view's progress.
 */
package app.roster;

import app.childcare.api.RoomCallback;

import au.com.dortelio.entity.RoomEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RoomListCallback implements RoomCallback {
    public final RosterPresenter presenter;

    public RoomListCallback(RosterPresenter rosterPresenter) {
        this.presenter = rosterPresenter;
    }

    @Override
    public void onRoomsLoaded(List<RoomEntity> list) {
        Intrinsics.checkNotNullParameter(list, "response");
        // The cast assumes the caller passes an ArrayList, and any other List type throws
        // ClassCastException here. The list is changed in place.
        ArrayList<RoomEntity> arrayList = (ArrayList) list;
        RoomEntity roomEntity = new RoomEntity();
        roomEntity.setRoomName("All");
        roomEntity.setId("");
        // Index 0 puts the entry first, so rooms [A, B] become [All, A, B].
        arrayList.add(0, roomEntity);
        RosterView rosterView = (RosterView) this.presenter.view;
        if (rosterView != null) {
            rosterView.showRooms(arrayList);
        }
    }

    @Override
    public void onError(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "throwable");
        RosterView rosterView = (RosterView) this.presenter.view;
        if (rosterView != null) {
            rosterView.hideProgress();
        }
    }
}
