/*
 * Handles the PIN login reply from AttendanceRemote.checkInUser. Ordinary logins report the user
 * to the AttendanceCallback at once. Responsible-person logins keep the progress indicator shown
 * and start a signature upload, which SignatureUploadCallback and then DutyStatusCallback
 * continue. Rejected logins report a failed check-in with the original action type.
 */
package attendance;

import android.graphics.Bitmap;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;

import app.childcare.api.ApiHelper;
import app.network.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

import java.util.Objects;

public final class UserLoginCallback extends ApiCallback<UserEntity>
{
    /**
     * Handles the server response.
     */
    @Override
    public void onResponse(Call<UserEntity> call, Response<UserEntity> response)
    {
        // Success needs a body whose result is exactly "logged_in".
        if(response.body() != null
                && Objects.equals(response.body().getResult(),
                "logged_in")) {

            int type = actionType;
            // Responsible-person types skip this early return. They need a non-null bitmap, which
            // SignatureOkClickListener supplies, and progress stays shown until DutyStatusCallback
            // hides it.
            if(type != R.string.responsible_person
                    && type != R.string.sign_in_as_rp) {
                activity.hideProgress();
                // Every other login is reported as staff_enter_pin, whatever actionType was,
                // together with the returned user.
                callback.onLoggedIn(R.string.staff_enter_pin, response.body());
                return;
            }

            // Responsible persons upload their signature before check-in.
            ApiHelper.INSTANCE
                    .uploadSignature(activity,
                            Objects.requireNonNull(bitmap),
                            new SignatureUploadCallback(response, attendanceRemote, activity, callback));
        }
        else {
            activity.hideProgress();
            callback.onCheckInFailed(actionType);
        }

    }

    /**
     * Handles a failed request.
     */
    @Override
    public void onFailure(Call<UserEntity> call, Throwable t)
    {
        // Transport failures run ApiCallback's handling and do not call onCheckInFailed.
        super.onFailure(call, t);
        activity.hideProgress();
    }

    public final BaseActivity activity;
    public final AttendanceCallback callback;
    public final int actionType;
    public final Bitmap bitmap;

    public final AttendanceRemote attendanceRemote;

    public UserLoginCallback(  BaseActivity activity,
            AttendanceCallback callback,
            int actionType, Bitmap bitmap, AttendanceRemote attendanceRemote) {
        super();
        this.activity = activity;
        this.callback = callback;
        this.actionType = actionType;
        this.bitmap = bitmap;
        this.attendanceRemote = attendanceRemote;
    }
}
