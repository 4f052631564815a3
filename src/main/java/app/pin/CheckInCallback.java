/*
 * Receives the results of a check-in dialog and reports them on the PIN fragment. Going on duty
 * shows a message and reloads the responsive-person panel. A failed check-in shows an error and
 * reopens the same check-in option with a new callback, so each failure prompts again.
 */
package app.pin;

import androidx.fragment.app.Fragment;

import attendance.AttendanceCallback;

import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.responsiveperson.ResponsivePersonFragment;

public final class CheckInCallback implements AttendanceCallback {

    public final PinFragment fragment;

    @Override
    public void onLoggedIn(int userId, UserEntity user) {
    }

    public CheckInCallback(PinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDutyStatus(boolean onDuty) {
        if (onDuty) {
            this.fragment.showMessage(R.string.now_on_duty);
            Fragment pinFragment = this.fragment;
            try {
                // The panel is a child fragment of the PIN fragment. Any exception from the lookup
                // or the cast is dropped, so the on-duty message already shown stays on screen.
                ResponsivePersonFragment responsiveFragment =
                        (ResponsivePersonFragment) pinFragment.getChildFragmentManager().findFragmentById(R.id.login_fm_responsive);
                if (responsiveFragment != null) {
                    responsiveFragment.loadUserInfo();
                }
            } catch (Exception ignored) {
            }
            return;
        }
        // Not being on duty is reported with the booking error message.
        this.fragment.showMessage(R.string.booking_error);
    }

    @Override
    public void onCheckInFailed(int optionRes) {
        this.fragment.showMessage(R.string.err_attendance_staff_check_in_fails);
        // optionRes is the message resource chosen in startCheckIn, so the retry reopens the same
        // option.
        this.fragment.checkInHelper.onActionSelected((BaseActivity) this.fragment.getActivity(), optionRes, new CheckInCallback(this.fragment));
    }
}
