/*
 * Callback the untagged screen implements to receive its grouped child list.
 */
package app.untagged;

import au.com.dortelio.entity.UserEntity;

import app.mvp.BaseView;

import java.util.List;

public interface UntaggedView extends BaseView {

    void showUntagged(List<UserEntity> items);
}
