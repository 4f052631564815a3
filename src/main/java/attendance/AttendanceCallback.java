/*
 * Receives attendance results: a failed check-in, a login with its user, and an on-duty status.
 */
package attendance;

import au.com.dortelio.entity.UserEntity;

public interface AttendanceCallback
{
    void onCheckInFailed(int type);

    void onLoggedIn(int type, UserEntity user);

    void onDutyStatus(boolean status);
}
