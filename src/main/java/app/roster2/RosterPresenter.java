package app.roster2;

import app.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Presenter for the roster screen; callbacks reach its view through getView.
 */
public final class RosterPresenter extends BasePresenter<RosterView> {
    public static final int WEEKS_AROUND = 52;

    /**
     * One page per week (its Monday), WEEKS_AROUND weeks either side of the current week, which
     * is the page the view opens on.
     */
    public void loadWeeks() {
        ArrayList<Date> weeks = new ArrayList<>();
        Calendar week = Calendar.getInstance();
        week.setFirstDayOfWeek(Calendar.MONDAY);
        week.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        week.add(Calendar.WEEK_OF_YEAR, -WEEKS_AROUND);
        for (int i = 0; i <= 2 * WEEKS_AROUND; i++) {
            weeks.add(week.getTime());
            week.add(Calendar.WEEK_OF_YEAR, 1);
        }
        if (view != null) {
            view.showDates(weeks, WEEKS_AROUND);
        }
    }
}
