package app.checklist;

import androidx.annotation.NonNull;

import app.network.ApiCallback;

import au.com.dortelio.entity.ChecklistEntity;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

import java.util.List;

/**
 * Hands the whole returned list to the view.
 */
public final class ChecklistListCallback extends ApiCallback<List<ChecklistEntity>> {
    public final AppPreferences presenter;

    public ChecklistListCallback(final @NonNull AppPreferences presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(final @NonNull Call<List<ChecklistEntity>> call, final @NonNull Throwable t) {
        super.onFailure(call, t);
        // The presenter's view can be null, so it is checked before each call.
        if (presenter.view != null) {
            presenter.view.hideProgress();
        }
    }

    @Override
    public void onResponse(final @NonNull Call<List<ChecklistEntity>> call,
                  final @NonNull Response<List<ChecklistEntity>> response) {
        // An error status has no list: it goes to onFailure, as in the base callback.
        if (!response.isSuccessful()) {
            onFailure(call, new HttpException(response));
            return;
        }
        if (presenter.view != null) {
            presenter.view.hideProgress();
        }
        if (presenter.view != null) {
            // A successful body goes to the view unchanged, with no null or empty check.
            presenter.view.showChecklists(response.body());
        }
    }
}
