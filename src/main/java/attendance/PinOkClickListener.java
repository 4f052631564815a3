/*
 * Handles OK in the PIN dialog: it checks the PIN field, then sends the request that matches the
 * dialog's action type through the helper's AttendanceRemote. Centre and staff sign-in actions
 * send a staff check-in without a room. Room actions first need a room chosen in the adapter. Any
 * other type sends a PIN login with no signature. The dialog is dismissed only when a request is
 * sent, so invalid input leaves it open.
 */
package attendance;

import android.app.AlertDialog;
import android.view.View;

import app.checkin.room.RoomAdapter;
import app.childcare.api.AppUtils;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomEditText;

import java.util.Objects;

public final class PinOkClickListener implements View.OnClickListener
{
    public final View dialogView;
    public final int actionType;
    public final RoomAdapter adapter;
    public final AlertDialog dialog;
    public final AttendanceDialogHelper helper;
    public final BaseActivity activity;
    public final AttendanceCallback callback;

    public PinOkClickListener(View dialogView,
            int actionType, RoomAdapter adapter,
            AlertDialog dialog, AttendanceDialogHelper helper, BaseActivity activity, AttendanceCallback callback) {
        this.dialogView = dialogView;
        this.actionType = actionType;
        this.adapter = adapter;
        this.dialog = dialog;
        this.helper = helper;
        this.activity = activity;
        this.callback = callback;
    }

    public void onClick(View v)
    {
        View view = dialogView;
        int type = actionType;
        RoomAdapter adapter = this.adapter;
        AlertDialog dia = dialog;
        AttendanceDialogHelper helper = this.helper;
        BaseActivity act = activity;
        AttendanceCallback callback = this.callback;

        AppUtils appUtils = AppUtils.INSTANCE;
        CustomEditText customEditText = (CustomEditText)view.findViewById(R.id.dialog_attendance_pin_edt);

        // If the required-field check fails, nothing else happens here and the dialog stays open
        // for correction.
        if(appUtils.validateRequired(customEditText)) {
            String pin = String.valueOf(((CustomEditText) view.findViewById(R.id.dialog_attendance_pin_edt))
                    .getText());

            RoomEntity room;
            String roomId;
            String roomName;

            switch (type) {
                case R.string.centre_in_out:
                case R.string.staff_centre_in_out:
                case R.string.staff_sign_in: {
                    dia.dismiss();

                    // Empty room values make checkInStaff leave out the Room and RoomId fields.
                    roomId = "";
                    roomName = "";
                    helper.repository.checkInStaff(act, pin, roomId, roomName, type, callback);
                    return;
                }
                case R.string.room_check_in:
                case R.string.staff_room_check_in: {
                    // With no room selected the click is ignored and the dialog stays open.
                    room = adapter.selectedRoom;
                    if (room == null) {
                        return;
                    }

                    roomId = room.getId();
                    roomName = room.getRoomName();
                    // checkInStaff calls length() on the room name, so a null name is rejected
                    // here, before the dialog is dismissed.
                    Objects.requireNonNull(roomName);
                    dia.dismiss();
                    helper.repository.checkInStaff(act, pin, roomId, roomName, type, callback);
                    return;
                }
                default: {
                    // From onActionSelected this branch is reached by staff_enter_pin. The null
                    // bitmap works there because UserLoginCallback needs a bitmap only for
                    // responsible-person types.
                    dia.dismiss();
                    helper.repository.checkInUser(act, pin, type, null, callback);
                    return;
                }

            }
        }
    }
}
