/*
 * View contract receiving the fetched users and a single result string.
 */
package app.userlist;

import au.com.dortelio.entity.UserEntity;

import java.util.List;

import app.mvp.BaseView;

public interface UserView extends BaseView {
    void showUsers(List<UserEntity> userEntities);

    void showResult(String jsonElement);
}
