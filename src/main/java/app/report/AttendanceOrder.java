/*
 * Parses a child-detail response body with Gson on success and hands the entity, or null, to the
 * presenter's view, then hides progress; on failure the ApiCallback base runs first and only
 * progress is hidden. The view is read from the presenter when the answer arrives, so a detached
 * view is skipped.
 */
package app.report;

import au.com.dortelio.entity.ChildDetailEntity;
import com.google.gson.Gson;
import network.ApiCallback;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * A child's detail, asked for to show the child's allergies. Progress is hidden; an unreadable
 * body reaches the view as null, which shows nothing.
 */
public final class AttendanceOrder extends ApiCallback<ResponseBody> {
    public final ReportPresenter presenter;

    public AttendanceOrder(ReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Call<ResponseBody> call, Response<ResponseBody> response) {
        ChildDetailEntity entity = null;
        // Reading or parsing the body can throw; any exception becomes a null entity so the view
        // is still told.
        try {
            ResponseBody body = response.body();
            if (body != null) {
                entity = new Gson().fromJson(body.string(), ChildDetailEntity.class);
            }
        } catch (Exception e) {
            entity = null;
        }
        ReportView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            view.showAllergiesDialog(entity);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        super.onFailure(call, t);
        ReportView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
