/*
 * Declares the callbacks a roster screen implements: showing roster rows and dates, and reporting
 * whether login succeeded.
 */
package app.timesheet;

import app.mvp.BaseView;

import au.com.dortelio.entity.RosterEntity;

import java.util.Date;
import java.util.List;

public interface RosterListView extends BaseView {
    void showRosters(List<RosterEntity> list);

    void showDates(List<? extends Date> list);

    void onLoginResult(boolean z);
}
