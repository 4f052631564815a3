/*
 * View contract that receives the loaded staff list from StaffCallback.
 */
package app.staff;

import au.com.dortelio.entity.UserEntity;

import java.util.List;

import app.mvp.BaseView;

public interface StaffView extends BaseView {
    void showStaff(List<UserEntity> data);
}
