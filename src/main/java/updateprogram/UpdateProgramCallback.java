/*
 * Converts the curriculum/update response into a single boolean for the attached view. A network
 * failure only hides the progress, so onProgramUpdated is not called at all in that case.
 */
package updateprogram;

import au.com.dortelio.entity.BaseEntity;

import network.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Result of curriculum/update: the program counts as saved only when the body's result is
 * "updated". Progress is hidden either way.
 */
public final class UpdateProgramCallback extends ApiCallback<BaseEntity> {
    public final UpdateProgramViewModel presenter;

    public UpdateProgramCallback(UpdateProgramViewModel presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        // view is null when the presenter has no screen attached, and then the result is dropped.
        UpdateProgramView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            BaseEntity body = response.body();
            // The comparison is exact and case-sensitive: a missing body gives false, and so does
            // the result "Updated".
            view.onProgramUpdated(body != null && "updated".equals(body.getResult()));
        }
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        super.onFailure(call, t);
        UpdateProgramView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
