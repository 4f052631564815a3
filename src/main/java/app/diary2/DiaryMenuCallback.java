/*
 * Retrofit callback for the children request behind the diary menu. Either outcome hides the
 * progress shown by the presenter's view. On success the raw body goes to
 * ApiHelper.handleAuthResponse, which reports to a new ChildrenListener for the same presenter.
 */
package app.diary2;

import android.app.Activity;

import callback.ApiCallback;

import kotlin.jvm.internal.Intrinsics;

import app.childcare.api.ApiHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public final class DiaryMenuCallback extends ApiCallback<ResponseBody> {

    public final DiarySectionFactory presenter;
    public final Activity act;

    public DiaryMenuCallback(DiarySectionFactory presenter, Activity act) {
        this.presenter = presenter;
        this.act = act;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // These throw at once if Retrofit hands over a null, keeping the Kotlin non-null contract.
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");

        MenuView view = (MenuView) presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        // Progress is hidden before the body is handled, so it clears even when the listener later
        // ignores a failed result.
        MenuView view = (MenuView) presenter.view;
        if (view != null) {
            view.hideProgress();
        }

        ApiHelper.INSTANCE.handleAuthResponse(
                act, response.body(), new ChildrenListener(presenter)
        );
    }
}
