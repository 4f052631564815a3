/*
 * Extends BaseView with showSettings, which the settings callbacks call with each response body.
 */
package settings;

import app.mvp.BaseView;

import au.com.dortelio.entity.SettingEntity;

import java.util.List;

public interface SettingsView extends BaseView {
    void showSettings(List<? extends SettingEntity> list);
}
