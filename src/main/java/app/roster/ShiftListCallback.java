/*
 * Passes the user list from a response body to the presenter's RosterView through showUsers.
 * Nothing happens if the presenter has no view, and failures get only the base ApiCallback
 * handling.
 */
package app.roster;

import app.mvp.BaseView;
import app.network.ApiCallback;
import au.com.dortelio.entity.UserEntity;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ShiftListCallback extends ApiCallback<List<UserEntity>> {
    public final RosterPresenter presenter;

    public ShiftListCallback(RosterPresenter rosterPresenter) {
        this.presenter = rosterPresenter;
    }

    @Override
    public void onResponse(Call call, Response response) {
        RosterView rosterView;
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        BaseView baseView = this.presenter.view;
        if (baseView == null || (rosterView = (RosterView) baseView) == null) {
            return;
        }
        // The body is passed as it arrives, so a response with no body makes showUsers receive
        // null.
        rosterView.showUsers((List) response.body());
    }
}
