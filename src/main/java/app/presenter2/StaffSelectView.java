/*
 * View for staff selection. StaffSelectCallback calls showUsers with the sorted, checked list, and
 * ResultHandler kind 0 calls onBoardSelected.
 */
package app.presenter2;

import au.com.dortelio.entity.UserEntity;

import java.util.List;

import app.mvp.BaseView;

public interface StaffSelectView extends BaseView {

    void showUsers(List<UserEntity> users);

    void onBoardSelected(String boardId);

    /** The add-board screen's name for showProgress. */
    default void showProgressIndicator() {
        showProgress();
    }

}
