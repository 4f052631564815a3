/*
 * Handles the reply to a roster log request. It first hides the view's progress indicator. It then
 * tells the view through setLoading whether the result equals "successfully_logged".
 */
package app.roster2;

import app.network.ApiCallback;
import au.com.dortelio.entity.BaseEntity;
import retrofit2.Call;
import retrofit2.Response;

import java.util.Objects;

public final class LogCallback extends ApiCallback<BaseEntity> {
    public final RosterPresenter presenter;

    public LogCallback(RosterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        // The presenter's view can be null, so each view call is guarded.
        if (presenter.view != null) presenter.view.hideProgress();
        Object body = response.body();
        // With no body, progress is already hidden but setLoading is never called.
        if (body == null) return;

        if (presenter.view != null)
            presenter.view.setLoading(Objects.equals(((BaseEntity) body).getResult(), "successfully_logged"));
    }
}
