/*
 * Contract the PIN fragment implements; openUserScreen receives the user or null.
 */
package app.pin;

import app.mvp.BaseView;

import au.com.dortelio.entity.UserEntity;

public interface PinView extends BaseView {
    void openUserScreen(UserEntity user);
}
