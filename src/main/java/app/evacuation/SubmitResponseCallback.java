/*
 * Reports the result of the evacuation submit to the presenter's view and then hides its progress.
 */
package app.evacuation;

import app.network.ApiCallback;

import au.com.dortelio.entity.BaseEntity;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public final class SubmitResponseCallback extends ApiCallback<BaseEntity> {
    public final EvacuationPresenter presenter;

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        EvacuationView view = presenter.view;
        if (view != null) {
            BaseEntity body = response.body();
            // Only a body whose result equals recorded counts as success; a missing body or any
            // other result is reported as failure.
            view.showSubmitResult(body != null && Objects.equals(body.getResult(), "recorded"));
        }
        EvacuationView view1 = presenter.view;
        if (view1 != null) {
            view1.hideProgress();
        }
    }

    public SubmitResponseCallback(EvacuationPresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
