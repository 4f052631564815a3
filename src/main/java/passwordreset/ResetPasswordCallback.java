package passwordreset;

import au.com.dortelio.entity.BaseEntity;
import network.ApiCallback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Hides the progress and hands the update result to the view; a failed request gives an empty
 * result, which the view reports as a failed update.
 */
public final class ResetPasswordCallback extends ApiCallback<BaseEntity> {
    public final ResetPasswordViewModel presenter;
    public final boolean isPassword;

    public ResetPasswordCallback(ResetPasswordViewModel presenter, boolean isPassword) {
        this.presenter = presenter;
        this.isPassword = isPassword;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        ResetPasswordView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            BaseEntity body = response.body();
            String result = body != null && body.getResult() != null ? body.getResult() : "";
            view.onUpdatePasswordResult(result, isPassword);
        }
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        super.onFailure(call, t);
        ResetPasswordView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            view.onUpdatePasswordResult("", isPassword);
        }
    }
}
