/*
 * View contract for the casual booking screen: booking result text, per-day availability and the
 * user list to choose from.
 */
package app.norrotia;

import au.com.dortelio.entity.DayAvailabilityEntity;
import au.com.dortelio.entity.UserEntity;

import app.mvp.BaseView;

import java.util.List;

public interface NorroTiaView extends BaseView {
    void showBookingResult(String str);

    void showDayAvailability(List<DayAvailabilityEntity> list);

    void showUsers(List<UserEntity> list);
}
