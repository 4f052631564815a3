/*
 * Passes the user list from a request to the presenter's view, or null when the call fails. An
 * error response with no body also reaches showUsers as null, so the view handles one null case
 * for both. Nothing is sent while the view is detached.
 */
package attendancereport;

import app.api.ApiCallback;

import au.com.dortelio.entity.UserEntity;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

public final class UserListCallback extends ApiCallback<List<? extends UserEntity>>
{
    public final ReportPresenter presenter;
    
    @Override
    public void onFailure(final Call<List<? extends UserEntity>> apiCall, final Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiCall, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(apiCall, t);
        final ReportView view = (ReportView)this.presenter.view;
        if (view != null) {
            view.showUsers(null);
        }
    }
    
    @Override
    public void onResponse(final Call<List<? extends UserEntity>> apiCall, final Response<List<? extends UserEntity>> apiResponse) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiCall, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiResponse, "response");
        final ReportView view = (ReportView)this.presenter.view;
        if (view != null) {
            // The raw cast drops the wildcard so the List<? extends UserEntity> body fits
            // showUsers(List<UserEntity>).
            view.showUsers((List) apiResponse.body());
        }
    }
    
    public UserListCallback(final ReportPresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
