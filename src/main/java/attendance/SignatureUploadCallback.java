/*
 * Finishes a responsible-person check-in after the signature upload. It takes the user id and
 * token from the earlier login response and the uploaded media URL from the result bundle. It then
 * posts them with ApiHelper.postSignature, whose reply DutyStatusCallback turns into an on-duty
 * flag.
 */
package attendance;

import android.os.Bundle;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseActivity;

import app.childcare.api.ApiHelper;
import app.upload.UploadResultReceiver;

import retrofit2.Response;

import java.util.Objects;

public final class SignatureUploadCallback implements UploadResultReceiver.ResultListener
{
    /**
     * @param resultCode result code
     * @param data       result data
     */
    @Override
    public void onResult(int resultCode, Bundle data)
    {
        // resultCode is not checked; the login response captured at construction supplies the id
        // and token whatever the upload outcome.
        String id = response.body().getId();
        String token = response.body().getToken();
        // A null bundle passes a null URL on to postSignature.
        String url = data == null ? null : data.getString(
                "intent_upload_service_media_url");

        // The login token must be non-null. response.body() was already checked non-null in
        // UserLoginCallback.
        Objects.requireNonNull(token);
        ApiHelper.INSTANCE.postSignature(id, token, url, new DutyStatusCallback(activity, callback));
    }

    public final Response<UserEntity> response;
    public final AttendanceRemote attendanceRemote;

    public final BaseActivity activity;
    public final AttendanceCallback callback;

    public SignatureUploadCallback(Response<UserEntity> response,
            AttendanceRemote attendanceRemote,
            BaseActivity activity,
            AttendanceCallback callback) {
        this.response = response;
        this.attendanceRemote = attendanceRemote;
        this.activity = activity;
        this.callback = callback;
    }
}
