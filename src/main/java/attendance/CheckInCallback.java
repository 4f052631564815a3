/*
 * Receives the staff check-in reply sent by AttendanceRemote.checkInStaff, reports the outcome to
 * the AttendanceCallback, and then hides the progress shown before the request.
 */
package attendance;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Objects;

public final class CheckInCallback implements Callback<BaseEntity>
{
    /**
     * Handles the server response.
     */
    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response)
    {
        // Success needs a body whose result is exactly "logged". Any other result, or no body,
        // counts as a failed check-in and shows the generic staff error message.
        if(response.body() != null
                && Objects.equals(response.body().getResult(),
                "logged")) {
            // No user is passed on success, so receivers of onLoggedIn get a null user for staff
            // check-ins.
            callback.onLoggedIn(actionType, null);
            // The server's message is shown through showError even when the check-in succeeds.
            activity.showError(Objects.requireNonNull(response.body().getMessage()));
        }
        else {
            callback.onCheckInFailed(actionType);
            activity.showMessage(
                    R.string.err_attendance_staff_check_in_fails);
        }
        activity.hideProgress();
    }

    /**
     * Handles a failed request.
     */
    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t)
    {
        // A network or conversion failure is reported the same way as a rejected check-in.
        callback.onCheckInFailed(actionType);
        activity.showMessage(R.string.err_attendance_staff_check_in_fails);
        activity.hideProgress();
    }

    public final AttendanceCallback callback;
    public final int actionType;
    public final BaseActivity activity;

    public CheckInCallback(AttendanceCallback callback,
            int actionType,
            BaseActivity activity) {
        this.callback = callback;
        this.actionType = actionType;
        this.activity = activity;
    }
}
