/*
 * Handles the server's reply to an add-document request and turns it into view updates, through
 * one reusable Retrofit callback held by this presenter. The callback reads the presenter's
 * current view each time a reply arrives, so a detached (null) view simply drops the update.
 * Success and failure both hide the progress indicator first. A response then reports success only
 * when its body's result is exactly the string document_added.
 */
package app.document2;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

import app.mvp.BasePresenter;

import network.ApiCallback;

public final class AddDocumentPresenter extends BasePresenter<AddDocumentView> {
    /**
     * One callback instance serves every request; the view is looked up through the presenter only
     * when each reply arrives.
     */
    public final AddDocumentCallback callback = new AddDocumentCallback(this);

    public final class AddDocumentCallback extends ApiCallback<BaseEntity> {
        public final AddDocumentPresenter presenter;

        public AddDocumentCallback(AddDocumentPresenter addDocumentPresenter) {
            this.presenter = addDocumentPresenter;
        }

        @Override
        public void onFailure(Call<BaseEntity> apiCall, Throwable th) {
            super.onFailure(apiCall, th);
            AddDocumentView view = this.presenter.view;
            if (view != null) {
                view.hideProgress();
            }
        }

        @Override
        public void onResponse(Call<BaseEntity> apiCall, Response<BaseEntity> apiResponse) {
            AddDocumentView view = this.presenter.view;
            if (view != null) {
                view.hideProgress();
            }
            // The view is read again before reporting. A null body, which Retrofit gives for an
            // error status, reports false, as does any other result string.
            AddDocumentView view2 = this.presenter.view;
            if (view2 != null) {
                boolean z = false;
                BaseEntity body = apiResponse.body();
                if (body != null) {
                    if ("document_added".equals(body.getResult())) {
                        z = true;
                    }
                }
                view2.showDocumentAdded(z);
            }
        }
    }
}
