/*
 * Turns the evacuation response into the single flat list the adapter shows: children grouped
 * under one header per room, then a Staff header with all staff, then a Visitors header with all
 * visitors. Each entry and each header gets its userType set, which the adapter uses to choose the
 * name and avatar to show. Headers are new UserEntity objects flagged as room objects. Whatever
 * the outcome, the presenter's view, if still attached, has its progress hidden, and a failed call
 * or empty body shows nothing else.
 */
package app.evacuation;

import au.com.dortelio.entity.EvacuationEntity;
import au.com.dortelio.entity.UserEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class EvacuationCallback implements Callback<EvacuationEntity> {
    public final EvacuationPresenter presenter;

    @Override
    public void onFailure(Call<EvacuationEntity> call, Throwable t) {
        EvacuationView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<EvacuationEntity> call, Response<EvacuationEntity> response) {
        if (response.body() == null) {
            EvacuationView view = presenter.view;
            if (view != null) {
                view.hideProgress();
            }
            return;
        }
        List<UserEntity> evacuationList = new ArrayList<>();

        // Children
        Collection<UserEntity> childList = response.body().getChildren();
        if (!childList.isEmpty()) {
            ArrayList<UserEntity> children = new ArrayList<>();
            for (UserEntity child : response.body().getChildren()) {
                // Tagging the type here lets the adapter load a child avatar by child id.
                child.setUserType("children");
                children.add(child);
            }
            // Flatten into a list with a header entry before each room
            ArrayList<UserEntity> flatList = new ArrayList<>();
            if (!children.isEmpty()) {
                // Sorting by room first makes each room's children contiguous, and the header loop
                // below relies on that.
                Collections.sort(children, RoomChildComparator.INSTANCE);
                String roomName = "";
                for (UserEntity child : children) {
                    // A header is inserted whenever the room differs from the previous child's.
                    // For rooms Babies, Babies, Toddlers the result is header Babies, child,
                    // child, header Toddlers, child.
                    if (!Objects.equals(child.getRoomName(), roomName)) {
                        UserEntity header = new UserEntity();
                        header.setRoomObject(true);
                        header.setName(child.getRoomName());
                        header.setUserType("children");
                        // A null room name stops the build here with NullPointerException.
                        roomName = Objects.requireNonNull(child.getRoomName());
                        flatList.add(header);
                        flatList.add(child);
                        continue;
                    }
                    flatList.add(child);
                }
            }
            if (flatList.size() > 0) {
                evacuationList.addAll(flatList);
            }
        }

        // Staff
        Collection<UserEntity> staffList = response.body().getStaff();
        if (!staffList.isEmpty()) {
            // All staff share one header rather than one per room.
            UserEntity data = new UserEntity();
            data.setName("Staff");
            data.setRoomObject(true);
            data.setUserType("staff");
            evacuationList.add(data);
            for (UserEntity staff : response.body().getStaff()) {
                staff.setUserType("staff");
                evacuationList.add(staff);
            }
        }

        // Visitor
        Collection<UserEntity> visitorList = response.body().getVisitors();
        if (!visitorList.isEmpty()) {
            UserEntity data = new UserEntity();
            data.setName("Visitors");
            data.setRoomObject(true);
            data.setUserType("visitor");
            evacuationList.add(data);
            for (UserEntity visitor : response.body().getVisitors()) {
                visitor.setUserType("visitor");
                evacuationList.add(visitor);
            }
        }
        // The view is read again before each call, so a detached view receives neither the list
        // nor the progress change.
        EvacuationView view = presenter.view;
        if (view != null) {
            view.showEvacuations(evacuationList);
        }
        EvacuationView view1 = presenter.view;
        if (view1 != null) {
            view1.hideProgress();
        }
    }

    public EvacuationCallback(EvacuationPresenter presenter) {
        this.presenter = presenter;
    }
}
