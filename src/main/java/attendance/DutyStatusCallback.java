/*
 * Receives the reply to a posted signature and turns it into an on-duty flag for the
 * AttendanceCallback. Progress is hidden on both the response and the failure path.
 */
package attendance;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.mvvm.base.BaseActivity;

import app.network.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.util.Objects;

public final class DutyStatusCallback extends ApiCallback<BaseEntity>
{
    /**
     * Handles the server response.
     */
    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response)
    {
        activity.hideProgress();
        AttendanceCallback statusCallback = callback;
        BaseEntity body = response.body();
        // A null body reports false, after the progress is already hidden.
        boolean onDuty;
        // Only the exact result "now_on_duty" gives true; any other result string gives false.
        if(body != null && body.getResult() != null) {
            body = response.body();
            Objects.requireNonNull(body);
            onDuty = Objects.equals(body.getResult(),
                    "now_on_duty");
        }
        else {
            onDuty = false;
        }

        statusCallback.onDutyStatus(onDuty);

    }

    /**
     * Handles a failed request.
     */
    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t)
    {
        // ApiCallback's own failure handling runs first, and onDutyStatus is not called, so the
        // caller gets no duty status.
        super.onFailure(call, t);
        activity.hideProgress();
    }

    public final BaseActivity activity;
    public final AttendanceCallback callback;

    public DutyStatusCallback(BaseActivity activity, AttendanceCallback callback) {
        super();
        this.activity = activity;
        this.callback = callback;
    }
}
