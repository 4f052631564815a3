package app.report;

import app.childcare.api.UserPrefs;
import app.network.ApiCallback;
import app.network.ApiClient;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.smartplayel.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Objects;

import app.mvp.BasePresenter;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Carries the daily information page's view; the fragment makes the requests and the callbacks
 * report back through this presenter's view.
 */
public final class ReportPresenter extends BasePresenter<ReportView> {

    /**
     * Deletes the given daily information entries (Id and CentreId each). The progress shown by the
     * caller is hidden on every outcome; after a delete the list is reloaded when refresh is set.
     */
    public final void deleteReports(JsonArray reports, boolean refresh) {
        JsonObject body = new JsonObject();
        body.addProperty("Token", UserPrefs.getUserToken());
        body.addProperty("StaffId", UserPrefs.getUserId());
        body.add("dailyinformation", reports);
        new ApiClient().service.deleteDailyInformation(body).enqueue(new ApiCallback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                ReportView view = ReportPresenter.this.view;
                if (view == null) {
                    return;
                }
                view.hideProgress();
                if (response.body() != null && Objects.equals(response.body().getResult(), "deleted")) {
                    if (refresh && view instanceof ReportListFragment) {
                        ((ReportListFragment) view).fetchReports(false);
                    }
                } else {
                    view.showMessage(R.string.update_fails);
                }
            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                super.onFailure(call, t);
                ReportView view = ReportPresenter.this.view;
                if (view != null) {
                    view.hideProgress();
                }
            }
        });
    }
}
