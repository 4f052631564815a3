package garnoto;

import api.ApiCallback;

import go.b_2;
import go.z_2;

import java.util.List;

/**
 * Hides progress on both outcomes and passes the list on. presenter.view is null-checked each
 * time, as the view may be gone by then.
 */
public final class GarnoToCallback extends ApiCallback {
    public final GarnoToPresenter presenter;

    public GarnoToCallback(final GarnoToPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(final b_2 call, final Throwable t) {
        super.a(call, t);
        final GarnoToView view = this.presenter.view;
        if (null != view) {
            view.hideProgress();
        }
    }

    @Override
    public void b(final b_2 call, final z_2 apiResponse) {
        final GarnoToView view = this.presenter.view;
        if (null != view) {
            view.hideProgress();
        }
        final GarnoToView view2 = this.presenter.view;
        if (null != view2) {
            // The response body is cast to List without a check.
            view2.showChildGoals((List) apiResponse.b);
        }
    }
}
