/*
 * Callback the helpful website screen implements to receive entries to list.
 */
package app.website;

import au.com.dortelio.entity.SettingEntity;

import app.mvp.BaseView;

import java.util.List;

public interface HelpfulWebsiteView extends BaseView {

    void showWebsites(List<? extends SettingEntity> items);
}
