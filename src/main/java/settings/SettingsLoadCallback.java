/*
 * Handles the result of a settings request. A successful response hands its body to the
 * presenter's view through showSettings and then hides progress. A failure runs ApiCallback's own
 * handling first, then hides progress. Each view access rereads presenter.view and does nothing
 * when it is null.
 */
package settings;

import retrofit2.Call;
import retrofit2.Response;

import api.ApiCallback;

import java.util.List;

public final class SettingsLoadCallback extends ApiCallback<List<au.com.dortelio.entity.SettingEntity>> {
    public final SettingsPresenter presenter;

    public SettingsLoadCallback(final SettingsPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onFailure(final Call apiCall, final Throwable t) {
        super.onFailure(apiCall, t);
        final SettingsView settingsView = (SettingsView)this.presenter.view;
        if (settingsView != null) {
            settingsView.hideProgress();
        }
    }

    @Override
    public void onResponse(final Call apiCall, final Response apiResponse) {
        SettingsView settingsView = (SettingsView)this.presenter.view;
        if (settingsView != null) {
            // For a non-2xx response Retrofit's body is null, and showSettings still receives it.
            settingsView.showSettings((List)apiResponse.body());
        }
        // Reread after showSettings in case the view detached meanwhile.
        settingsView = (SettingsView)this.presenter.view;
        if (settingsView != null) {
            settingsView.hideProgress();
        }
    }
}
