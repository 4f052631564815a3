/*
 * Applies the server's answer to a sign-in signature update. Only a body whose result is
 * "attendance_updated" stores the signature on the local report entity, and the view is then told
 * whether the update succeeded; a network failure also reports false.
 */
package app.upcoming;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;

import retrofit2.Call;
import retrofit2.Response;
import network.ApiCallback;

public final class SignatureUpdateCallback extends ApiCallback<BaseEntity> {
    public final ReportEntity entity;
    public final String signature;
    public final UpcomingDaysPresenter presenter;


    @Override
    public void onFailure(Call<BaseEntity> apiCall, Throwable th) {
        super.onFailure(apiCall, th);
        UpcomingDaysView view = presenter.view;
        if (view != null) {
            view.onAttendanceUpdated(false);
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> apiCall, Response<BaseEntity> apiResponse) {
        boolean z = true;
        // A null body, a null result and any other result string all count as failure, which
        // leaves the entity's signature unchanged.
        if (apiResponse.body() == null || apiResponse.body().getResult() == null || !"attendance_updated".equals(((BaseEntity) apiResponse.body()).getResult())) {
            z = false;
        }
        if (z) {
            // The entity is changed in place, so every holder of this same ReportEntity sees the
            // new sign-in signature.
            entity.setSignatureIn(signature);
        }
        UpcomingDaysView view = presenter.view;
        if (view != null) {
            view.onAttendanceUpdated(z);
        }
    }

    public SignatureUpdateCallback(ReportEntity reportEntity, String str, UpcomingDaysPresenter upcomingDaysPresenter) {
        this.entity = reportEntity;
        this.signature = str;
        this.presenter = upcomingDaysPresenter;
    }
}
