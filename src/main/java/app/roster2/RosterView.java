/*
 * Roster screen contract. It receives week dates with the index of the current week, rosters
 * sorted by report date, and the loading flag derived from log results.
 */
package app.roster2;

import app.mvp.BaseView;
import au.com.dortelio.entity.RosterEntity;

import java.util.Date;
import java.util.List;

public interface RosterView extends BaseView {
    void showRosters(List<RosterEntity> rosterEntities);

    void showDates(List<? extends Date> dates, int currentPos);

    void setLoading(boolean isIn);
}
