/*
 * Lets RequestAccessCallback hand the server's invite result string to the screen.
 */
package app.access.request;

import app.mvp.BaseView;

public interface RequestAccessView extends BaseView {
    void showInviteResult(String result);
}
