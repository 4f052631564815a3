/*
 * Reflects the server's reply to a room sign-in or sign-out on the room picker screen. A
 * "check_into_centre_first" result hides progress, shows an error, unticks the room and clears the
 * selection. A failed response or an empty body only hides progress. Any other body shows a
 * checked-in or checked-out message, chosen by the action, and then hides progress. Before each
 * view call, the presenter's view is read again and the call is skipped when it is null.
 */
package app.checkin.room;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.RoomEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.staffcheckin.StaffCheckInActivity;

import java.util.Objects;

import retrofit2.Call;
import app.network.ApiCallback;
import retrofit2.Response;

public final class CheckInCallback extends ApiCallback<BaseEntity> {
    public final RoomPresenter presenter;
    public final RoomEntity room;
    /**
     * Only SIGNIN gets the checked-in message; any other action gets the checked-out one.
     */
    public final StaffCheckInActivity.CheckInAction action;

    public CheckInCallback(RoomPresenter roomPresenter, RoomEntity roomEntity, StaffCheckInActivity.CheckInAction checkInAction) {
        this.presenter = roomPresenter;
        this.room = roomEntity;
        this.action = checkInAction;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        BaseEntity baseEntity = response.body();

        // This result is tested before the success check, so a body that carries it always takes
        // this path.
        if (baseEntity != null && Objects.equals(baseEntity.getResult(), "check_into_centre_first")) {
            RoomPickerView roomPickerView = presenter.view;

            if (roomPickerView != null) {
                roomPickerView.hideProgress();
            }

            roomPickerView = presenter.view;

            if (roomPickerView != null) {
                roomPickerView.showMessage(R.string.err_please_check_in_centre_before_sign_in_room);
            }

            // Unticks the model as well as the screen, so the room does not come back selected
            // when the rows are bound again.
            room.setChecked(false);

            roomPickerView = presenter.view;

            if (roomPickerView != null) {
                roomPickerView.clearSelection();
            }

        } else if (!response.isSuccessful() || baseEntity == null) {
            RoomPickerView roomPickerView = presenter.view;

            if (roomPickerView != null) {
                roomPickerView.hideProgress();
            }

        } else {
            // Any other result with a body is reported as success.
            RoomPickerView roomPickerView;

            // With SIGNIN the user sees checked_in; with any other action they see checked_out.
            if (action == StaffCheckInActivity.CheckInAction.SIGNIN) {
                roomPickerView = presenter.view;

                if (roomPickerView != null) {
                    roomPickerView.showMessage(R.string.checked_in);
                }

            } else {
                roomPickerView = presenter.view;

                if (roomPickerView != null) {
                    roomPickerView.showMessage(R.string.checked_out);
                }
            }

            roomPickerView = presenter.view;

            if (roomPickerView != null) {
                roomPickerView.hideProgress();
            }
        }
    }
}
