/*
 * Receives the document to display and whether acknowledging it succeeded.
 */
package app.document;

import au.com.dortelio.entity.SettingEntity;

import app.mvp.BaseView;

public interface DocumentView extends BaseView {

    void showDocument(SettingEntity document);
    void onAcknowledged(boolean result);
}
