/*
 * Room-list callback for the filter presenter that appends an "All" entry with id "-" to the
 * loaded rooms, then hides progress and passes the list to the view. An error only hides the
 * progress.
 */
package app.adapter;

import au.com.dortelio.entity.RoomEntity;

import app.childcare.api.RoomCallback;

import app.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

public final class RoomsLoadCallback implements RoomCallback
{
    public final FilterPresenter presenter;
    
    @Override
    public void onRoomsLoaded(final List<RoomEntity> list) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "response");
        // The cast requires the list to be an ArrayList, and the list passed in is changed in
        // place; for example three rooms arrive and four reach the view, with "All" last.
        final ArrayList<RoomEntity> list2 = (ArrayList<RoomEntity>)list;
        final RoomEntity room = new RoomEntity();
        room.setRoomName("All");
        room.setId("-");
        list2.add(room);
        final BaseView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
        final FilterView view2 = this.presenter.view;
        if (view2 != null) {
            view2.onRoomsLoaded(list2);
        }
    }
    
    @Override
    public void onError(final Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "throwable");
        final BaseView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
    
    public RoomsLoadCallback(final FilterPresenter presenter) {
        this.presenter = presenter;
    }
}
