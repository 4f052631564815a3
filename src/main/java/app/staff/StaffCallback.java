/*
 * Retrofit callback that reports the outcome of a staff request to the presenter's view. Both
 * paths hide progress, and a response also passes its body to showStaff. Each step rereads the
 * view and skips the call when it is null.
 */
package app.staff;

import androidx.annotation.NonNull;

import app.api.ApiCallback;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;
import retrofit2.Response;

public final class StaffCallback extends ApiCallback {
    @NonNull
    private final StaffPresenter presenter;

    public void onFailure(@NonNull final Call call, @NonNull final Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // Base failure handling runs first, and progress is hidden afterwards.
        super.onFailure(call, t);
        final StaffView staffView = (StaffView)this.presenter.view;
        if (staffView != null) {
            staffView.hideProgress();
        }
    }

    public void onResponse(@NonNull final Call call, @NonNull final Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        final StaffView staffView = (StaffView)this.presenter.view;
        if (staffView != null) {
            staffView.hideProgress();
        }
        final StaffView staffView2 = (StaffView)this.presenter.view;
        if (staffView2 != null) {
            // The body is passed unchecked, so an unsuccessful response delivers null to
            // showStaff.
            staffView2.showStaff((List)response.body());
        }
    }

    public StaffCallback(@NonNull final StaffPresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
