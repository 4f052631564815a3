/*
 * Turns the list of ChildNonAttendEntity returned by an API call into UserEntity objects, with
 * their rooms, and passes them to the presenter's view. Both the response and the failure path end
 * by hiding progress. Each view call is skipped when the presenter has no view attached. A missing
 * or empty body only hides progress.
 */
package app.quasadex;

import au.com.dortelio.entity.ChildNonAttendEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;

import app.network.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class QuasaDexLoadCallback extends ApiCallback<List<ChildNonAttendEntity>> {
    public final QuasaDexPresenter presenter;

    public QuasaDexLoadCallback(QuasaDexPresenter quasaDexPresenter) {
        this.presenter = quasaDexPresenter;
    }

    @Override
    public void onFailure(Call apiCall, Throwable th) {
        Intrinsics.checkNotNullParameter(apiCall, "call");
        Intrinsics.checkNotNullParameter(th, "t");
        // A failure only hides progress; no message is shown.
        QuasaDexView quasaDexView = (QuasaDexView) this.presenter.view;
        if (quasaDexView != null) {
            quasaDexView.hideProgress();
        }
    }

    @Override
    public void onResponse(Call apiCall, Response apiResponse) {
        boolean z;
        Intrinsics.checkNotNullParameter(apiCall, "call");
        Intrinsics.checkNotNullParameter(apiResponse, "response");
        Collection collection = (Collection) apiResponse.body();
        // z is true when the body is null or empty; then no list is built and showChildren is not
        // called.
        if (!(collection == null || collection.isEmpty())) {
            z = false;
        } else {
            z = true;
        }
        if (!z) {
            ArrayList<UserEntity> arrayList = new ArrayList<>();
            Object obj = apiResponse.body();
            Intrinsics.checkNotNull(obj);
            for (ChildNonAttendEntity childNonAttendEntity : (List<ChildNonAttendEntity>) obj) {
                UserEntity userEntity = new UserEntity();
                userEntity.setId(childNonAttendEntity.getId());
                userEntity.setFirstName(childNonAttendEntity.getFirstname());
                userEntity.setSurname(childNonAttendEntity.getSurname());
                Collection rooms = childNonAttendEntity.getRooms();
                // Rooms are set only when the child has at least one. Otherwise the user's rooms
                // stay as the UserEntity constructor left them.
                if (!(rooms == null || rooms.isEmpty())) {
                    ArrayList<RoomEntity> arrayList2 = new ArrayList<>();
                    List<ChildNonAttendEntity.Room> rooms2 = childNonAttendEntity.getRooms();
                    Intrinsics.checkNotNull(rooms2);
                    for (ChildNonAttendEntity.Room room : rooms2) {
                        // The room id goes both to the constructor and to setRoomId. A room with
                        // id 5 and name "Blue" becomes RoomEntity(5, "Blue") with roomId 5.
                        RoomEntity roomEntity = new RoomEntity(room.getId(), room.getRoomName());
                        roomEntity.setRoomId(room.getId());
                        arrayList2.add(roomEntity);
                    }
                    userEntity.setRooms(arrayList2);
                }
                arrayList.add(userEntity);
            }
            QuasaDexView quasaDexView = (QuasaDexView) this.presenter.view;
            if (quasaDexView != null) {
                quasaDexView.showChildren(arrayList);
            }
        }
        // Reached on both paths, so progress is hidden whether or not children were shown.
        QuasaDexView quasaDexView2 = (QuasaDexView) this.presenter.view;
        if (quasaDexView2 != null) {
            quasaDexView2.hideProgress();
        }
    }
}
