package dietary;

import app.childcare.api.RoomCallback;
import au.com.dortelio.entity.RoomEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms for the dietary screen's filter. An "All" entry with an empty id goes first, so
 * spinner position 0 lists every child.
 */
public final class DietaryUserCallback implements RoomCallback {
    public final DietaryViewModel presenter;

    public DietaryUserCallback(DietaryViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRoomsLoaded(List<RoomEntity> rooms) {
        ArrayList<RoomEntity> list = new ArrayList<>(rooms);
        RoomEntity all = new RoomEntity();
        all.setRoomName("All");
        all.setId("");
        list.add(0, all);
        DietaryView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            view.onRoomsLoaded(list);
        }
    }

    @Override
    public void onError(Throwable error) {
        DietaryView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
