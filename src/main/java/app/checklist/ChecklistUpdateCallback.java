package app.checklist;

import androidx.annotation.NonNull;

import app.network.ApiCallback;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Clears hideProgress2, not hideProgress, which is a separate indicator from the one the load
 * callbacks clear.
 */
public final class ChecklistUpdateCallback extends ApiCallback<BaseEntity> {
    public final AppPreferences presenter;
    /**
     * Fixed at construction and passed to showSaveResult unchanged once the server has saved.
     */
    public final boolean checked;

    public ChecklistUpdateCallback(final @NonNull AppPreferences presenter, final boolean checked) {
        this.presenter = presenter;
        this.checked = checked;
    }

    @Override
    public void onFailure(final @NonNull Call<BaseEntity> call, final @NonNull Throwable t) {
        super.onFailure(call, t);
        if (presenter.view != null) {
            presenter.view.hideProgress2();
        }
    }

    @Override
    public void onResponse(final @NonNull Call<BaseEntity> call, final @NonNull Response<BaseEntity> response) {
        // An error status was not saved: it goes to onFailure, as in the base callback.
        if (!response.isSuccessful()) {
            onFailure(call, new HttpException(response));
            return;
        }
        if (presenter.view != null) {
            presenter.view.hideProgress2();
        }
        if (presenter.view != null) {
            presenter.view.showSaveResult(checked);
        }
    }
}
