/*
 * Receives whether a meeting save succeeded, from the presenter's consumers.
 */
package app.welrevan.add;

import app.mvp.BaseView;

public interface WelreVanView extends BaseView {

    void showSaveResult(boolean isSuccessful);
}
