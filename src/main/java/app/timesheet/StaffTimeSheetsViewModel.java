package app.timesheet;

import app.mvp.BasePresenter;

import au.com.dortelio.entity.RosterEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Presenter of the staff time sheets: its view gets the rosters and the login outcome, and it
 * orders the time sheets by the mode StaffTimeSheetsActivity holds (1 by staff name, else by
 * rostered start time).
 */
public final class StaffTimeSheetsViewModel extends BasePresenter<RosterListView> {

    public ArrayList<RosterEntity> sortRosters(List<RosterEntity> rosters, int sortMode) {
        ArrayList<RosterEntity> sorted = new ArrayList<>(rosters);
        Comparator<RosterEntity> comparator = sortMode == 1
                ? Comparator.comparing(e -> text(e.getStaffName()).toUpperCase())
                : Comparator.comparing(e -> text(e.getRosterIn()));
        Collections.sort(sorted, comparator);
        return sorted;
    }

    public ArrayList<RosterEntity> sortTimeSheets(List<RosterEntity> timeSheets, int sortMode) {
        return sortRosters(timeSheets, sortMode);
    }

    /**
     * One page per day, from DAYS_AROUND days before today to as many after, so today sits at
     * index DAYS_AROUND (the page the screen opens on).
     */
    public void loadDates() {
        ArrayList<Date> dates = new ArrayList<>();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -DAYS_AROUND);
        for (int i = 0; i <= 2 * DAYS_AROUND; i++) {
            dates.add(day.getTime());
            day.add(Calendar.DATE, 1);
        }
        if (view != null) {
            view.showDates(dates);
        }
    }

    public static final int DAYS_AROUND = 370;

    private static String text(String value) {
        return value != null ? value : "";
    }
}
