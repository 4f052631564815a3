/*
 * Passes the reply with today's attendance list to the sign-in screen through the presenter's
 * current view, unchanged and unsorted.
 */
package mibeno;

import java.util.List;

import au.com.dortelio.entity.ReportEntity;
import network.ApiCallback;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Today's attendances of the parent's children, handed to the sign-in screen as received.
 */
public final class ParentAttendanceCallback extends ApiCallback<List<ReportEntity>> {
    public final SignInPresenter presenter;

    public ParentAttendanceCallback(SignInPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<List<ReportEntity>> call, Response<List<ReportEntity>> response) {
        MibeNoView view = presenter.view;
        // The view is read when the reply arrives and may already be detached; an empty body shows
        // nothing.
        if (view != null && response.body() != null) {
            view.showChildren(response.body());
        }
    }
}
