/*
 * Fetches one child's documents with Retrofit. loadDocuments shows progress, reads the centre id,
 * user id and token from shared preferences and enqueues the call. The anonymous callback then
 * ends progress and passes either the response body or null to showDocuments. The view is read
 * again inside each callback, so a screen that detached while the request was in flight is
 * skipped.
 */
package document;

import android.content.SharedPreferences;

import java.util.List;

import app.childcare.api.PrefsStore;
import app.mvp.BasePresenter;
import au.com.dortelio.entity.InfoEntity;
import network.ApiCallback;
import network.ApiClient;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Loads a child's documents for the documents screen; the view gets the list, or null after a
 * failed request.
 */
public final class ChildDocumentViewModel extends BasePresenter<ChildDocumentListView> {

    public final void loadDocuments(String childId) {
        ChildDocumentListView view = this.view;
        if (view != null) {
            view.showProgress();
        }
        SharedPreferences prefs = PrefsStore.sharedPreferences;
        // When no preferences are available, each of the three values is sent as an empty string
        // instead of failing here.
        String centreId = prefs == null ? "" : prefs.getString("pref_centre_id", "");
        String userId = prefs == null ? "" : prefs.getString("pref_user_id", "");
        String token = prefs == null ? "" : prefs.getString("pref_user_tkn", "");
        new ApiClient().service.getChildDocuments(centreId, childId, userId, token)
                .enqueue(new ApiCallback<List<InfoEntity>>() {
                    @Override
                    public void onResponse(Call<List<InfoEntity>> call, Response<List<InfoEntity>> response) {
                        ChildDocumentListView view = ChildDocumentViewModel.this.view;
                        if (view != null) {
                            view.hideProgress();
                            // In Retrofit, body() is null for an unsuccessful HTTP status, so an
                            // error status reaches the view as null, the same as a network
                            // failure.
                            view.showDocuments(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<InfoEntity>> call, Throwable t) {
                        super.onFailure(call, t);
                        ChildDocumentListView view = ChildDocumentViewModel.this.view;
                        if (view != null) {
                            view.hideProgress();
                            view.showDocuments(null);
                        }
                    }
                });
    }
}
