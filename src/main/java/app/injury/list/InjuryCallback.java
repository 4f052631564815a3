/*
 * Forwards the injury-list API result to the presenter's view: the response body on a response,
 * and null on failure. Nothing is delivered while the presenter has no view.
 */
package app.injury.list;

import retrofit2.Call;
import retrofit2.Response;

import au.com.dortelio.entity.InjuryEntity;

import java.util.List;

import network.ApiCallback;

public final class InjuryCallback extends ApiCallback<List<InjuryEntity>> {
    public final InjuryPresenter presenter;

    public InjuryCallback(InjuryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (presenter.view != null) {
            // For an unsuccessful HTTP response, Retrofit's body is null, so the view gets null
            // here as well.
            presenter.view.showInjuries((List<InjuryEntity>) response.body());
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        if (presenter.view != null) {
            presenter.view.showInjuries(null);
        }
    }
}
