/*
 * Adds no members; InfoCallback and UserListCallback read its inherited view field.
 */
package app.userinfo;

import app.mvp.BasePresenter;

public final class UserInfoPresenter extends BasePresenter<UserInfoView> {}
