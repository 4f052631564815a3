/*
 * Handles a fetch that returns a list but shows only one checklist. Progress is hidden on both the
 * failure and the response paths. The first checklist of a non-empty body goes to
 * view.showChecklist. The response status is never checked, so an error response falls through as
 * an empty body.
 */
package app.checklist;

import androidx.annotation.NonNull;

import app.network.ApiCallback;

import au.com.dortelio.entity.ChecklistEntity;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

public final class SingleChecklistCallback extends ApiCallback<List<ChecklistEntity>> {
    public final AppPreferences presenter;

    public SingleChecklistCallback(final @NonNull AppPreferences presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailure(final @NonNull Call<List<ChecklistEntity>> call, final @NonNull Throwable t) {
        super.onFailure(call, t);
        if (presenter.view != null) {
            presenter.view.hideProgress();
        }
    }

    @Override
    public void onResponse(final @NonNull Call<List<ChecklistEntity>> call,
                  final @NonNull Response<List<ChecklistEntity>> response) {
        // Read before any check; Retrofit gives a null body for unsuccessful responses, which ends
        // at the empty check below.
        final List<ChecklistEntity> body = response.body();
        if (presenter.view != null) {
            presenter.view.hideProgress();
        }
        // A null or empty body ends silently, with no failure reported to the view.
        if (body == null || body.isEmpty()) {
            return;
        }
        if (presenter.view != null) {
            // Only the first checklist is shown; any further entries are ignored.
            presenter.view.showChecklist(body.get(0));
        }
    }
}
