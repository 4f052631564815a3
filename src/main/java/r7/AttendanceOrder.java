package r7;

import app.mvp.BaseView;

import au.com.dortelio.entity.UserEntity;

import java.util.List;

/**
 * The add-staff-diary screen as its presenter sees it: the staff picked from, and the save outcome.
 */
public interface AttendanceOrder extends BaseView {
    void onStaffsLoaded(List<UserEntity> items);

    void onDiarySaved(boolean isSuccess);
}
