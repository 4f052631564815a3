/*
 * View contract for login: a successful login delivers the user entity.
 */
package app.login;

import au.com.dortelio.entity.UserEntity;

import app.mvp.BaseView;

public interface LoginView extends BaseView {
    void showUser(UserEntity userEntity);
}
