/*
 * View contract that learns whether the server confirmed an acknowledgement.
 */
package app.acknowledge;

import app.mvp.BaseView;

public interface AcknowledgeView extends BaseView {
    void showAcknowledged(boolean acknowledged);
}
