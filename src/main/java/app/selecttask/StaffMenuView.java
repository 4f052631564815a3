/*
 * Screen contract for the staff menu: StaffMenuCallback passes it the fetched user, which may be
 * null, and the built menu items.
 */
package app.selecttask;

import app.mvp.BaseView;

import au.com.dortelio.entity.SettingEntity;
import au.com.dortelio.entity.UserEntity;

import java.util.List;

public interface StaffMenuView extends BaseView {

    void showSettings(List<? extends SettingEntity> menuItems);

    void showUser(UserEntity userEntity);

    void showUnreadMessages(int status);
}
