/*
 * Reacts to a room chosen in the EditMediaActivity spinner by narrowing the activity's child list
 * and passing the result to its tag adapter. The rooms list must line up with the spinner entries,
 * since position indexes it directly. The choice has three cases. The All entry keeps the full
 * list, the focus-group entry keeps the children that the activity's users point to, and any other
 * room keeps children whose room id matches.
 */
package app.editmedia;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.editmedia.EditMediaActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import privitix.PeopleTagAdapter;
import privitix.PriviTixViewModel;

public final class RoomSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final EditMediaActivity activity;
    public final List<RoomEntity> rooms;

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public RoomSpinnerListener(EditMediaActivity activity, List<RoomEntity> rooms) {
        this.activity = activity;
        this.rooms = rooms;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Intrinsics.checkNotNullParameter(view, "view");

        PriviTixViewModel viewModel = this.activity.getViewModel();
        Context ctx = this.activity;
        RoomEntity room = rooms.get(position);
        EditMediaActivity activity = this.activity;
        List children = activity.allUsers;
        List<UserEntity> users = activity.users;
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(room, "room");

        // "All" keeps every child; any other room narrows the list down
        if (!Intrinsics.areEqual(room.getRoomId(), ctx.getString(R.string.all))) {
            ArrayList filtered = new ArrayList();
            // With no children, filtered stays empty and the adapter receives an empty list.
            if (children != null && !children.isEmpty()) {
                if (Intrinsics.areEqual(room.getRoomId(), ctx.getString(R.string.focus_group))) {
                    // Focus group: pick the child each user points to
                    if (users != null && !users.isEmpty()) {
                        // Results follow the order of users, not of children. A child pointed to
                        // by two users is added twice, and a user with no matching child adds
                        // nothing.
                        for (UserEntity user : users) {
                            Iterator iterator = children.iterator();
                            Object match = null;
                            while (iterator.hasNext()) {
                                Object candidate = iterator.next();
                                if (Intrinsics.areEqual(((UserEntity) candidate).getId(), user.getChildId())) {
                                    match = candidate;
                                    break;
                                }
                            }

                            UserEntity child = (UserEntity) match;
                            if (child != null) {
                                filtered.add(child);
                            }
                        }
                    }
                } else {
                    for (UserEntity child : (List<UserEntity>) children) {
                        // Matches the child's room id against the room's getId value, not the
                        // getRoomId value used for the All and focus-group checks.
                        if (Intrinsics.areEqual(child.getRoomId(), room.getId())) {
                            filtered.add(child);
                        }
                    }
                }
            }

            children = filtered;
        }

        PeopleTagAdapter tagAdapter = this.activity.tagAdapter;
        // Under All this can pass the activity's list itself, which may be null; an uninitialised
        // tag adapter throws UninitializedPropertyAccessException.
        if (tagAdapter != null) {
            tagAdapter.setGroupedItems(children);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mTagAdapter");
            throw null;
        }
    }
}
