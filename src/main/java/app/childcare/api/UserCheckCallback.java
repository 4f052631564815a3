/*
 * Loads users and marks the ones already chosen before handing the list to a PriviTixCallback.
 * Each fetched user whose id matches a user in the preselected list is set checked; a missing body
 * or a network failure gives the callback null.
 */
package app.childcare.api;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.UserEntity;
import network.ApiCallback;
import privitix.PriviTixCallback;

import java.util.Iterator;
import java.util.List;

public final class UserCheckCallback extends ApiCallback {
    public final PriviTixCallback callback;
    public final List<UserEntity> users;

    @Override
    public void onResponse(retrofit2.Call apiCall, retrofit2.Response tagUserEntities) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiCall, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tagUserEntities, "response");
        List response = (List) tagUserEntities.body();
        if (response == null) {
            this.callback.onUsersLoaded(null);
            return;
        }
        List<UserEntity> list = this.users;
        // A null preselection leaves every fetched user as it arrived.
        if (list != null) {
            // For each preselected user the fetched list is scanned until the first id match; e.g.
            // preselected [A, C] and fetched [A, B, C] check A and C. A duplicate id in the
            // fetched list marks only its first copy.
            for (BaseEntity oldItem : list) {
                Iterator it = response.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    BaseEntity newItem = (UserEntity) it.next();
                    if (kotlin.jvm.internal.Intrinsics.areEqual(oldItem.getId(), newItem.getId())) {
                        newItem.setChecked(true);
                        break;
                    }
                }
            }
        }
        this.callback.onUsersLoaded(response);
    }

    /**
     * Unlike InjuryCheckCallback, RoomListCallback and TagListCallback, super.onFailure is not
     * called; the callback simply gets null.
     */
    @Override
    public void onFailure(retrofit2.Call apiCall, Throwable th) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiCall, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "t");
        this.callback.onUsersLoaded(null);
    }

    public UserCheckCallback(PriviTixCallback priviTixCallback, List<UserEntity> list) {
        this.callback = priviTixCallback;
        this.users = list;
    }
}
