/*
 * Holds one shared callback for acknowledgment requests. It hides progress and reports success
 * only when the response body's result is "acknowledged", so a missing body counts as failure.
 * With no view attached the response is ignored.
 */
package app.document;

import au.com.dortelio.entity.BaseEntity;

import app.api.ApiCallback;
import app.mvp.BasePresenter;

import retrofit2.Call;
import retrofit2.Response;

public final class DocumentPresenter extends BasePresenter<DocumentView> {

    public final ApiCallback<BaseEntity> acknowledgeCallback = new ApiCallback<BaseEntity>() {
        @Override
        public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
            DocumentView view = DocumentPresenter.this.view;
            if (view != null) {
                view.hideProgress();

                BaseEntity resultResponse = response.body();

                view.onAcknowledged(resultResponse != null && "acknowledged".equals(resultResponse.getResult()));
            }
        }
    };

}
