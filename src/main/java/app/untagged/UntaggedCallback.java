/*
 * Turns the untagged-children response into a list with room header entries and shows it on the
 * presenter's view. Failures only hide the progress indicator, after the base class has handled
 * them.
 */
package app.untagged;

import au.com.dortelio.entity.UserEntity;

import app.network.ApiCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.attendance2.AttendanceComparator;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class UntaggedCallback extends ApiCallback {

    public final UntaggedPresenter presenter;

    public UntaggedCallback(UntaggedPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);

        UntaggedView view = presenter.view;
        if (view != null) view.hideProgress();
    }

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        UntaggedView view = presenter.view;
        if (view != null) view.hideProgress();

        view = presenter.view;
        if (view != null) {
            // The body is cast to ArrayList; a null or empty body gives an empty list to
            // showUntagged.
            List<UserEntity> items = (ArrayList) response.body();
            List<UserEntity> untaggedList = new ArrayList<>();

            if (items != null && !items.isEmpty()) {
                // Headers follow the sorted order and do not group by room. A new header is added
                // whenever the room id changes, so if the order gives Ava (room A), Ben (room B),
                // Cal (room A), the result is header A, Ava, header B, Ben, header A, Cal.
                Collections.sort(items, AttendanceComparator.SORT_BY_NAME);
                String roomId = "";

                // a header entry is inserted whenever the room changes
                for (UserEntity item : items) {
                    // A child with no room id gets no header and is listed under the previous one.
                    if (item.getRoomId() != null && !Intrinsics.areEqual(item.getRoomId(), roomId)) {
                        // The header is a UserEntity flagged as a room object, carrying only the
                        // room name and id.
                        UserEntity room = new UserEntity();
                        room.setRoomObject(true);
                        room.setRoomName(item.getRoomName());
                        roomId = item.getRoomId();
                        Intrinsics.checkNotNull(roomId);
                        room.setRoomId(roomId);
                        untaggedList.add(room);
                    }

                    untaggedList.add(item);
                }
            }

            view.showUntagged(untaggedList);
        }
    }
}
