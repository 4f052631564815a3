/*
 * Presenter bound to a SettingsView, whose view field the settings callbacks read.
 */
package settings;

import app.mvp.BasePresenter;

public final class SettingsPresenter extends BasePresenter<SettingsView> {
}
