/*
 * View contract adding showUser, which the callbacks call with a user or null.
 */
package app.employee;

import au.com.dortelio.entity.UserEntity;

import app.mvp.BaseView;

public interface UserDetailsView extends BaseView {

    void showUser(final UserEntity userEntity);
}
