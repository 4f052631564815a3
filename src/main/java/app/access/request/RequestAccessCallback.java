/*
 * Handles the reply to an access-request API call for RequestAccessPresenter. Any response first
 * hides progress on the presenter's view. If there is a body, its result string goes to
 * showInviteResult. A failure defers to ApiCallback and then hides progress. The view is re-read
 * from presenter.view and null-checked before each use, so with no view attached every step does
 * nothing.
 */
package app.access.request;

import au.com.dortelio.entity.BaseEntity;

import app.api.ApiCallback;
import app.mvp.BaseView;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class RequestAccessCallback extends ApiCallback<BaseEntity> {
    public final RequestAccessPresenter presenter;

    public RequestAccessCallback(RequestAccessPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        BaseView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
        // A response with no body returns once progress is hidden, leaving the view otherwise untouched.
        if (response.body() == null) return;
        BaseView view2 = this.presenter.view;
        // The cast assumes the attached view is a RequestAccessView; any other BaseView would
        // throw ClassCastException here.
        if (view2 != null) {
            ((RequestAccessView) view2).showInviteResult(((BaseEntity) response.body()).getResult());
        }
    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // Like the other callbacks, this one calls super.onFailure, then hides progress.
        super.onFailure(call, t);
        BaseView view = this.presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
