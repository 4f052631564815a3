/*
 * Receives toggle outcomes; updateDate carries the flag ToggleLoadCallback was built with.
 */
package app.diary.toggle;

import app.mvp.BaseView;

public interface ToggleView extends BaseView {
    void onToggled(boolean success, boolean updateDate);
}
