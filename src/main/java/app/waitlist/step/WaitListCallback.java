/*
 * Handles the reply to a wait-list add request made through WaitListPresenter. On a response it
 * hides the progress indicator, then reports success to the WaitListView only when the body's
 * result equals "added_to_waitlist". On a network failure it runs the base class's failure
 * handling and hides progress, but never calls onWaitListAdded.
 */
package app.waitlist.step;

import au.com.dortelio.entity.BaseEntity;

import app.mvp.BaseView;
import app.network.ApiCallback;

public final class WaitListCallback extends ApiCallback<BaseEntity> {

    /**
     * Its view is read again on each callback, so a view detached before the reply arrives (null)
     * is simply skipped.
     */
    public final WaitListPresenter presenter;

    public WaitListCallback(WaitListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(retrofit2.Call<BaseEntity> call, retrofit2.Response<BaseEntity> response) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");

        BaseView baseView = presenter.view;
        if (baseView != null) {
            baseView.hideProgress();
        }

        // Progress is hidden before the outcome is reported, so the view handles the result with
        // the indicator already gone.
        WaitListView waitListView = (WaitListView) presenter.view;
        if (waitListView != null) {

            boolean success = false;
            // When response.body() is null, the view is told the add failed.
            if (response.body() != null) {
                BaseEntity mResponseEntity = response.body();
                kotlin.jvm.internal.Intrinsics.checkNotNull(mResponseEntity);
                if (kotlin.jvm.internal.Intrinsics.areEqual(mResponseEntity.getResult(), "added_to_waitlist")) {
                    success = true;
                }
            }

            waitListView.onWaitListAdded(success);
        }
    }

    @Override
    public void onFailure(retrofit2.Call<BaseEntity> call, Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);

        BaseView baseView = presenter.view;
        if (baseView != null) {
            baseView.hideProgress();
        }
    }
}
