/*
 * Handles the response to the staff-list request. Either outcome hides the progress indicator
 * first. A non-null body is sorted by name, and each user whose id equals the staffId of an entry
 * in the captured staff list is checked before the whole list goes to the view.
 */
package app.presenter2;

import au.com.dortelio.entity.UserEntity;

import api.ApiCallback;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class StaffSelectCallback extends ApiCallback {

    public final StaffSelectPresenter presenter;
    /**
     * Staff already chosen; it is only read to mark matching users as checked.
     */
    public final List<UserEntity> staffList;

    public StaffSelectCallback(StaffSelectPresenter presenter, List<UserEntity> staffList) {
        this.presenter = presenter;
        this.staffList = staffList;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // The parent's failure handling runs first; afterwards only progress is hidden, and no
        // list is shown.
        super.onFailure(call, t);
        StaffSelectView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        StaffSelectView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }

        // A null body returns right after progress is hidden, leaving the list on screen as it
        // was.
        List<UserEntity> users = (List<UserEntity>) response.body();

        if (users != null) {
            List<UserEntity> staff = staffList;
            // sortWith sorts in place, so the users list passed to showUsers is the sorted one;
            // lists of 0 or 1 skip the sort.
            ArrayList<UserEntity> sorted = (ArrayList<UserEntity>) users;
            if (sorted.size() > 1) {
                CollectionsKt.sortWith(sorted, new NameComparator<>());
            }

            // For each staff entry, only the first user whose id equals its staffId is checked:
            // staff [7] with users [3, 7] checks user 7.
            for (UserEntity s : staff) {
                Iterator<UserEntity> iter = sorted.iterator();
                while (iter.hasNext()) {
                    UserEntity u = iter.next();
                    if (Intrinsics.areEqual(s.getStaffId(), u.getId())) {
                        u.setChecked(true);
                        break;
                    }
                }
            }

            StaffSelectView currentView = presenter.view;
            if (currentView != null) {
                currentView.showUsers(users);
            }
        }
    }

}
