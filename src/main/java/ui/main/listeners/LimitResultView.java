/*
 * View contract told whether the item at a position is over its limit.
 */
package ui.main.listeners;

import app.mvp.BaseView;

public interface LimitResultView extends BaseView {
    void showOverLimit(boolean show, int position);
}
