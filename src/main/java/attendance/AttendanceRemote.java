/*
 * Sends attendance check-in requests. checkInUser posts a PIN login through ApiClient2 and hands
 * the reply, with the optional signature bitmap, to UserLoginCallback. checkInStaff posts a staff
 * check-in through ApiClient with the stored user id, token, PIN and optional room, and
 * CheckInCallback handles the reply. Both show progress first and read the centre id from
 * PrefsStore, using "" when the preferences or the value are missing; the reply callbacks hide the
 * progress later.
 */
package attendance;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import au.com.dortelio.mvvm.base.BaseActivity;

import com.google.gson.JsonObject;

import app.api.NestedJsonHelper;
import app.api.SinglePropertyJsonHelper;
import app.childcare.api.PrefsStore;
import app.network.ApiClient;
import app.network.ApiClient2;

public final class AttendanceRemote
{
    /**
     * The bitmap is not sent with this request. UserLoginCallback keeps it, uploads it after a
     * successful login for responsible-person types, and requires it to be non-null there.
     */
    public final void checkInUser(BaseActivity act, String pin, int actionType, Bitmap bitmap, AttendanceCallback callback){
        act.showProgress();

        UserLoginCallback temp = new UserLoginCallback(act, callback,
                actionType, bitmap, this);

        JsonObject user = SinglePropertyJsonHelper.createSingleProperty("Pin", pin);
        String centreId = "";
        SharedPreferences prefs = PrefsStore.sharedPreferences;
        if (prefs != null) {
            String savedCentreId = prefs.getString("pref_centre_id",
                    "");
            if (savedCentreId != null) {
                centreId = savedCentreId;
            }
        }

        // The request body is built by NestedJsonHelper.buildNestedObject from the {"Pin": pin}
        // object, the centre id and the key "user".
        new ApiClient2().apiService.loginWithPin(NestedJsonHelper.buildNestedObject(user,
                "CentreId",
                centreId,
                "user", user)).enqueue(temp);
    }

    public final void checkInStaff(BaseActivity act, String pin, String roomId, String roomName, int actionType, AttendanceCallback callback){
        act.showProgress();
        JsonObject staff = new JsonObject();

        String user;
        SharedPreferences prefs = PrefsStore.sharedPreferences;
        if (prefs == null || (user = prefs.getString("pref_user_id", "")) == null) {
            user = "";
        }
        staff.addProperty("Id", user);
        String token;
        prefs = PrefsStore.sharedPreferences;
        if (prefs == null || (token = prefs.getString(
                "pref_user_tkn", "")) == null) {
            token = "";
        }
        staff.addProperty("Token", token);
        staff.addProperty("Pin", pin);

        // Room fields are sent only for a non-empty room name; centre actions pass "" and so send
        // none. roomName must not be null here, since length() is called on it.
        if (roomName.length() > 0) {
            staff.addProperty("Room", roomName);
            staff.addProperty("RoomId", roomId);
        }

        String centreId = "";
        prefs = PrefsStore.sharedPreferences;
        if (prefs != null) {
            String savedCentreId = prefs.getString(
                    "pref_centre_id", "");
            if (savedCentreId != null) {
                centreId = savedCentreId;
            }
        }

        new ApiClient().apiService.staffCheckIn(
                NestedJsonHelper.buildNestedObject(staff,
                        "CentreId",
                        centreId,
                        "staff", staff)).enqueue(new CheckInCallback(callback, actionType, act));
    }

}
