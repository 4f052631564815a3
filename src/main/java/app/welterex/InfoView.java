/*
 * View contract fed by the info, user-list and result callbacks; null passed to showInfo or
 * showUsers marks a failed request.
 */
package app.welterex;

import app.mvp.BaseView;
import au.com.dortelio.entity.InfoEntity;
import au.com.dortelio.entity.UserEntity;

import java.util.List;

public interface InfoView extends BaseView {

    void showInfo(InfoEntity entity);

    void showUsers(List<UserEntity> user);

    void showAddedResult(boolean hasAdded);

}
