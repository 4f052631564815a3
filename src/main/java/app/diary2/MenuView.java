/*
 * View contract with two ways to pass a menu list: SubscribeCallback calls showMenuItems with a
 * list and false on success, and setMenuItems with null on error.
 */
package app.diary2;

import au.com.dortelio.entity.BaseEntity;

import app.mvp.BaseView;

import java.util.List;

public interface MenuView extends BaseView {

    void showMenuItems(List<? extends BaseEntity> list, boolean flag);

    void setMenuItems(List<? extends BaseEntity> list);

}
