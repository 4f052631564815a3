package app.timesheet;

import app.mvp.BasePresenter;

import au.com.dortelio.entity.RosterEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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

    private static String text(String value) {
        return value != null ? value : "";
    }
}
