/*
 * Contract for the settings screen: report an authentication outcome with a title and message, and
 * show a user's details with a flag.
 */
package app.settings;

import app.mvp.BaseView;

import au.com.dortelio.entity.UserEntity;

public interface SettingsView extends BaseView
{
    void showAuthResult(final boolean success, final String title, final String message);
    
    void showUserDetails(final UserEntity user, final boolean flag);
}
