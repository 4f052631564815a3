package app.roster;

import app.mvp.BaseView;
import app.network.ApiCallback;

import go.b_2;
import go.z_2;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ShiftListCallback extends ApiCallback {
    public final RosterPresenter presenter;

    public ShiftListCallback(RosterPresenter rosterPresenter) {
        this.presenter = rosterPresenter;
    }

    /**
     * Passes the body to showUsers as is, possibly null. Nothing happens when no view is attached.
     */
    @Override
    public void b(b_2 call, z_2 response) {
        RosterView rosterView;
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        BaseView baseView = this.presenter.view;
        if (baseView == null || (rosterView = (RosterView) baseView) == null) {
            return;
        }
        rosterView.showUsers((List) response.b);
    }
}
