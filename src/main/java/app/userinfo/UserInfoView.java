/*
 * Receives one info record or null, and the first user parsed from a list.
 */
package app.userinfo;

import app.mvp.BaseView;

import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.entity.UserEntity;

public interface UserInfoView extends BaseView {
    void onInfoLoaded(InfoEntity info);

    void onUserLoaded(UserEntity user);
}
