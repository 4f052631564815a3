/*
 * Completes the room fetch started by AttendanceDialogHelper.onActionSelected. On success it
 * stores the rooms in the helper and opens the PIN dialog for the pending action; on error it only
 * hides the progress indicator.
 */
package attendance;

import app.childcare.api.ApiHelper;
import app.childcare.api.RoomCallback;

import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.mvvm.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class RoomListCallback implements RoomCallback
{
    public final BaseActivity activity;
    public final AttendanceDialogHelper helper;
    public final int actionType;
    public final AttendanceCallback callback;

    public RoomListCallback(BaseActivity activity, AttendanceDialogHelper helper,
            int actionType,
            AttendanceCallback callback){
        this.activity = activity;
        this.helper = helper;
        this.actionType = actionType;
        this.callback = callback;
    }

    /**
     * @param response rooms success response
     */
    @Override
    public void onRoomsLoaded(List<RoomEntity> response)
    {
        activity.hideProgress();

        // The list passes through ApiHelper.addDefaultRooms before it is stored, and later room
        // check-ins from the same helper reuse it without another request.
        helper.rooms = (ArrayList<RoomEntity>) ApiHelper.INSTANCE.addDefaultRooms(activity,
                response);

        AttendanceDialogHelper dialogHelper = helper;
        dialogHelper.showPinDialog(activity, actionType, dialogHelper.rooms, callback);
    }

    @Override
    public void onError(Throwable throwable) {
        // No dialog appears and rooms stays empty, so the next room action fetches again.
        activity.hideProgress();
    }
}
