/*
 * Reports the result of a request that returns a BaseEntity to the presenter's RosterView by
 * setting its loading state. A failure first runs the base ApiCallback handling and then turns
 * loading off. A response with a body turns loading on only when the body's result is
 * "blockout_added". A response without a body turns loading off. Every path skips the view update
 * when the presenter has no view.
 */
package app.roster;

import app.network.ApiCallback;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class BlockoutCallback extends ApiCallback<BaseEntity> {
    public final RosterPresenter presenter;

    public BlockoutCallback(RosterPresenter rosterPresenter) {
        this.presenter = rosterPresenter;
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        RosterView rosterView = (RosterView) this.presenter.view;
        if (rosterView != null) {
            rosterView.setLoading(false);
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        if (response.body() != null) {
            RosterView resultView = (RosterView) this.presenter.view;
            if (resultView != null) {
                Object body = response.body();
                Intrinsics.checkNotNull(body);
                // The comparison result is passed directly, so a body whose result is null or any
                // other string sets loading to false.
                resultView.setLoading(Intrinsics.areEqual(((BaseEntity) body).getResult(), "blockout_added"));
            }
            return;
        }
        RosterView rosterView = (RosterView) this.presenter.view;
        if (rosterView != null) {
            rosterView.setLoading(false);
        }
    }
}
