/*
 * Handles the Retrofit result of a child-goal request for GarnoToPresenter. Both outcomes hide
 * progress on the presenter's view when one is attached. On success the response body then goes to
 * showChildGoals.
 */
package garnoto;

import api.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

public final class GarnoToCallback extends ApiCallback {
    public final GarnoToPresenter presenter;

    public GarnoToCallback(final GarnoToPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(final Call call, final Throwable t) {
        super.onFailure(call, t);
        final GarnoToView view = this.presenter.view;
        if (null != view) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(final Call call, final Response apiResponse) {
        final GarnoToView view = this.presenter.view;
        if (null != view) {
            view.hideProgress();
        }
        final GarnoToView view2 = this.presenter.view;
        if (null != view2) {
            // For a non-2xx response Retrofit's body() is null, so showChildGoals receives null.
            view2.showChildGoals((List) apiResponse.body());
        }
    }
}
