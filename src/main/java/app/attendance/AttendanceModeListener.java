package app.attendance;

import attendance.AttendanceCallback;
import attendance.AttendanceDialogHelper;
import app.childcare.api.AppNavigator;
import app.childcare.api.PrefsStore;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.attendancemode.AttendanceModeActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Callback interface implementation for attendance pin operations.
 * Handles login success/failure events from the pin dialog.
 */
public final class AttendanceModeListener implements AttendanceCallback {
    /**
     * Activity whose messages, pin dialog and settings reload every callback here drives.
     */
    public final AttendanceModeActivity centreActivity;

    /**
     * Called when login attempt fails.
     * Shows error and re-presents the pin dialog.
     */
    @Override
    public final void onCheckInFailed(int actionType) {
        centreActivity.showMessage(R.string.err_attendance_staff_check_in_fails);

        // Re-show the pin dialog for retry
        AttendanceDialogHelper pinDialogHelper = centreActivity.getPinDialogHelper();
        // The pin dialog opens again with a new listener on the same activity, so the retry's
        // result comes back to this class with the same action type.
        pinDialogHelper.onActionSelected(
                centreActivity,
                actionType,
                new AttendanceModeListener(centreActivity)
        );
    }

    /**
     * Called when login attempt succeeds.
     * Redirects based on action type and user role.
     */
    @Override
    public final void onLoggedIn(int actionType, UserEntity user) {
        // Only the staff pin action and the two centre in/out actions react; any other action type
        // is ignored.
        if (actionType == R.string.staff_enter_pin) {
            // Only admin and staff can proceed
            String staffType = user == null ? null : user.getStaffType();
            // Staff type must be exactly "admin" or "staff"; a null user or any other type leaves
            // the screen as it is, with no message.
            boolean canProceed = Intrinsics.areEqual(staffType, "admin") ||
                    Intrinsics.areEqual(staffType, "staff");

            if (canProceed) {
                // Disable attendance mode before navigating away
                PrefsStore prefsStore = PrefsStore.INSTANCE;
                // Attendance mode is turned off and its stored user id emptied before navigating
                // home.
                prefsStore.putBoolean("pref_is_attendance_mode_enabled", Boolean.FALSE);
                prefsStore.putString("pref_attendance_mode_user_id", "");

                // Set user type to staff before navigating
                user.setUserType("staff");
                // The user was marked "staff" just above, admins included, before being handed to
                // home navigation.
                AppNavigator.Companion.loginUser(centreActivity, user, "");
            }
        } else if (actionType == R.string.centre_in_out ||
                actionType == R.string.staff_centre_in_out) {
            // Refresh home settings after centre in/out
            centreActivity.refreshResponsiblePerson();
        }
    }

    /**
     * Called with the result of the duty check-in.
     */
    @Override
    public void onDutyStatus(boolean isOnDuty) {
        // Settings reload only when on duty; otherwise the booking error shows without a refresh.
        if (isOnDuty) {
            centreActivity.refreshResponsiblePerson();
            centreActivity.showMessage(R.string.now_on_duty);
        } else {
            centreActivity.showMessage(R.string.booking_error);
        }
    }

    public AttendanceModeListener(final AttendanceModeActivity centreActivity) {
        this.centreActivity = centreActivity;
    }
}
