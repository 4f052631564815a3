package app.document;

import au.com.dortelio.entity.BaseEntity;

import app.api.ApiCallback;
import app.mvp.BasePresenter;

import app.network.ApiCall;
import app.network.ApiResponse;

public final class DocumentPresenter extends BasePresenter<DocumentView> {

    /**
     * Shared by the staff and user acknowledgement calls. It hides progress, then reports success
     * only when the result equals "acknowledged".
     */
    public final ApiCallback<BaseEntity> acknowledgeCallback = new ApiCallback<BaseEntity>() {
        @Override
        public void onResponse(ApiCall<BaseEntity> call, ApiResponse<BaseEntity> response) {
            DocumentView view = DocumentPresenter.this.view;
            if (view != null) {
                view.hideProgress();

                BaseEntity resultResponse = response.body;

                view.onAcknowledged("acknowledged".equals(resultResponse.getResult()));
            }
        }
    };

}
