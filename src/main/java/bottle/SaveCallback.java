/*
 * The receipt result goes to whatever view the presenter holds when the request ends, so a view
 * detached by then hears nothing.
 */
package bottle;

import au.com.dortelio.entity.BaseEntity;
import network.ApiCallback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Result of sending a bottle receipt: progress is hidden, and the view hears whether the server
 * accepted it.
 */
public final class SaveCallback extends ApiCallback<BaseEntity> {
    public final BottleReceiptViewModel presenter;

    public SaveCallback(BottleReceiptViewModel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Call<BaseEntity> call, Response<BaseEntity> response) {
        BottleReceiptView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            // A successful status with an empty body counts as not saved.
            view.onSaveResult(response.body() != null);
        }
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        // The base handling runs first, then the view hears that the receipt was not saved.
        super.onFailure(call, t);
        BottleReceiptView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            view.onSaveResult(false);
        }
    }
}
