/*
 * Runs as an RxJava consumer of a built JsonArray of daily information entries: it wraps them with
 * the signed-in user's token and staff id and enqueues updateDailyInformation. Both callbacks read
 * the presenter's view when the answer arrives and do nothing if it is gone. Only a body whose
 * result is exactly "updated" counts as success.
 */
package app.success;

import app.childcare.api.UserPrefs;
import app.network.ApiCallback;
import app.network.ApiClient;
import app.report.ReportPresenter;
import app.report.ReportView;
import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.smartplayel.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends the daily information entries built for the selected item, under "dailyinformation", and
 * tells the view the outcome; the progress shown before the submit is hidden on every outcome.
 */
public final class SubmitSuccessConsumer implements Consumer<JsonArray> {
    public final ReportPresenter presenter;

    public SubmitSuccessConsumer(ReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(JsonArray reports) {
        JsonObject body = new JsonObject();
        body.addProperty("Token", UserPrefs.getUserToken());
        body.addProperty("StaffId", UserPrefs.getUserId());
        body.add("dailyinformation", reports);
        new ApiClient().service.updateDailyInformation(body).enqueue(new ApiCallback<BaseEntity>() {
            @Override
            public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
                ReportView view = presenter.view;
                if (view != null) {
                    view.hideProgress();
                    // A null body, as Retrofit gives for an error status, or any other result
                    // string shows the update-failed message.
                    boolean updated = response.body() != null && Objects.equals(response.body().getResult(), "updated");
                    view.showMessage(updated ? R.string.list_successfully_updated : R.string.update_fails);
                }
            }

            @Override
            public void onFailure(Call<BaseEntity> call, Throwable t) {
                // The base class handles the failure first; here no message is shown, only the
                // progress hidden.
                super.onFailure(call, t);
                ReportView view = presenter.view;
                if (view != null) {
                    view.hideProgress();
                }
            }
        });
    }
}
