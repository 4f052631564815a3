/*
 * QuaneRia view contract: check-in state, flagged when it follows a logged change, and duty
 * status.
 */
package app.quaneria;

import app.mvp.BaseView;

public interface QuaneRiaView extends BaseView {
    void showCheckInState(boolean checkedIn, boolean fromLog);

    void showDutyStatus(boolean onDuty);
}
