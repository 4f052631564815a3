/*
 * Sends a sign-in or sign-out request for a group of children when the dialog button is pressed.
 * It reads the room selected in the fragment's spinner and the user's id, token and name from
 * PrefsStore. It builds a JSON body holding the room, staff, token, child ids and parent name.
 * That body is wrapped under "checkin" or "checkout" and sent through ApiClient. The fragment's
 * AttendancePresenter shows progress first and receives the reply in its CheckInOutCallback.
 */
package app.attendance2;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.ui.report.attendances.AttendancesFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.api.SinglePropertyJsonHelper;
import app.attendance.AttendanceJson;
import app.childcare.api.PrefsStore;
import kotlin.jvm.internal.Intrinsics;
import network.ApiClient;

public final class SignInOutClickListener implements DialogInterface.OnClickListener {

    public final AttendancesFragment fragment;
    public final List children;
    /**
     * True sends a check-in with a SignInParent field, and false sends a check-out with
     * SignOutParent.
     */
    public final boolean signIn;

    public SignInOutClickListener(AttendancesFragment fragment, List list, boolean z) {
        this.fragment = fragment;
        this.children = list;
        this.signIn = z;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AttendancesFragment this$0 = fragment;
        List children = this.children;
        boolean signIn = this.signIn;

        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The spinner position indexes the fragment's room list, so a room must be selected; an
        // invalid position makes get fail.
        RoomEntity selectedRoom = (RoomEntity) this$0.getRooms().get(this$0.getRoomSpinner().getSelectedItemPosition());
        AttendancePresenter attendancePresenter = this$0.getModel();
        Intrinsics.checkNotNullParameter(selectedRoom, "room");
        // The presenter's view may be detached, in which case no progress is shown but the request
        // is still sent.
        AttendanceView attendanceView = (AttendanceView) attendancePresenter.view;
        if (attendanceView != null) {
            attendanceView.showProgress();
        }
        String surname = "";
        JsonObject dataObject = SinglePropertyJsonHelper.createSingleProperty("ChildId", "");
        dataObject.addProperty("RoomId", ((BaseEntity) selectedRoom).getId());
        SharedPreferences userIdPreferences = PrefsStore.sharedPreferences;
        String staffId;
        // A missing preferences store or missing key falls back to "", so the request always
        // carries StaffId and Token, possibly empty.
        if (userIdPreferences == null || (staffId = userIdPreferences.getString("pref_user_id", "")) == null) {
            staffId = "";
        }
        AttendanceJson.addStoredProperty(dataObject, "StaffId", staffId, "pref_user_tkn", "preName", "", "defaultValue");
        SharedPreferences tokenPreferences = PrefsStore.sharedPreferences;
        String token;
        if (tokenPreferences == null || (token = tokenPreferences.getString("pref_user_tkn", "")) == null) {
            token = "";
        }
        dataObject.addProperty("Token", token);
        ArrayList childIds = new ArrayList();
        // A null list sends an empty ChildrenIds array. A child with a null id is sent as "", so
        // the array length always matches the number of reports.
        if (children != null) {
            for (ReportEntity reportEntity : (List<ReportEntity>) children) {
                String childId = reportEntity.getChildId();
                if (childId == null) {
                    childId = "";
                }
                childIds.add(childId);
            }
        }
        dataObject.add("ChildrenIds", new Gson().toJsonTree(childIds));
        JsonObject wrapper = new JsonObject();
        retrofit2.Call<BaseEntity> call;
        String actionKey;
        ApiClient apiClient;
        if (signIn) {
            SharedPreferences firstNamePreferences = PrefsStore.sharedPreferences;
            String firstName;
            if (firstNamePreferences == null || (firstName = firstNamePreferences.getString("pref_first_name", "")) == null) {
                firstName = "";
            }
            SharedPreferences surnamePreferences = PrefsStore.sharedPreferences;
            if (surnamePreferences != null) {
                String storedSurname = surnamePreferences.getString("pref_surname", "");
                if (storedSurname != null) {
                    surname = storedSurname;
                }
            }
            // The name is the first name, a space and the surname. With both unset this sends a
            // single space.
            dataObject.addProperty("SignInParent", firstName + ' ' + surname);
            apiClient = new ApiClient();
            call = apiClient.apiService.checkIn(wrapper);
            actionKey = "checkin";
        } else {
            SharedPreferences firstNamePreferences = PrefsStore.sharedPreferences;
            String firstName;
            if (firstNamePreferences == null || (firstName = firstNamePreferences.getString("pref_first_name", "")) == null) {
                firstName = "";
            }
            SharedPreferences surnamePreferences = PrefsStore.sharedPreferences;
            if (surnamePreferences != null) {
                String storedSurname = surnamePreferences.getString("pref_surname", "");
                if (storedSurname != null) {
                    surname = storedSurname;
                }
            }
            dataObject.addProperty("SignOutParent", firstName + ' ' + surname);
            apiClient = new ApiClient();
            call = apiClient.apiService.checkOut(wrapper);
            actionKey = "checkout";
        }
        // The call was created with this wrapper before the action key was added, so this add must
        // come before enqueue for the body to hold the data.
        wrapper.add(actionKey, dataObject);
        // The response goes to the presenter's CheckInOutCallback, which handles the result of
        // both sign-in and sign-out.
        call.enqueue(attendancePresenter.new CheckInOutCallback());
    }
}
