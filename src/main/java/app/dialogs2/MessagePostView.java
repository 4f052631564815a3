/*
 * Screen contract: hide progress, then receive the post outcome.
 */
package app.dialogs2;

import app.mvp.BaseView;

public interface MessagePostView extends BaseView {

    void onMessagePosted(boolean success, String message);
}
