/*
 * Delivers at most one info record to the presenter's view: the first element of a non-empty
 * reply. Failures, null bodies and empty lists all reach onInfoLoaded as null, so the view deals
 * with a single null case.
 */
package app.userinfo;

import app.network.ApiCallback;

import au.com.dortelio.entity.InfoEntity;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

public final class InfoCallback extends ApiCallback<List<InfoEntity>> {

    public final UserInfoPresenter presenter;

    public InfoCallback(UserInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(
            Call<List<InfoEntity>> call,
            Throwable throwable
    ) {
        UserInfoView view = presenter.view;
        if (view != null) {
            view.onInfoLoaded(null);
        }
    }

    @Override
    public void onResponse(Call<List<InfoEntity>> call, Response<List<InfoEntity>> response) {
        if (response.body() == null || response.body().isEmpty()) {
            UserInfoView view = presenter.view;
            if (view != null) {
                view.onInfoLoaded(null);
            }
        } else {
            UserInfoView view2 = presenter.view;
            if (view2 != null) {
                // Only element 0 is used; given three records, the other two are ignored.
                InfoEntity infoEntity = response.body().get(0);
                view2.onInfoLoaded(infoEntity);
            }
        }
    }
}
