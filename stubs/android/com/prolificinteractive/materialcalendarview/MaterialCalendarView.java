/*
 * Stand-in for material-calendarview's MaterialCalendarView (2.x API, ThreeTenBP dates), which the
 * registry does not serve. Written from the app's callers: a month grid with previous and next
 * buttons; state().edit() sets the first day of the week, the earliest and latest selectable day
 * and the display mode; days are selected by tap (one, or several in SELECTION_MODE_MULTIPLE) or by
 * setDateSelected, and getSelectedDates returns them in date order.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;
import org.threeten.bp.format.TextStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MaterialCalendarView extends LinearLayout {

    public static final int SELECTION_MODE_NONE = 0;
    public static final int SELECTION_MODE_SINGLE = 1;
    /**
     * The library also has SELECTION_MODE_RANGE, which this stub lacks.
     */
    public static final int SELECTION_MODE_MULTIPLE = 2;

    private static final int SELECTED_COLOR = 0xFF3F51B5;

    private final TextView title;
    private final GridLayout grid;
    private final List<CalendarDay> selected = new ArrayList<>();
    private State state = new State(new StateBuilder());
    private int selectionMode = SELECTION_MODE_SINGLE;
    private YearMonth shown = YearMonth.now();

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(context);
        previous.setText("<");
        // The previous and next buttons move a month at a time without limit in this stub, while
        // the library's month pager stops at the months of the minimum and maximum dates.
        previous.setOnClickListener(v -> showMonth(shown.minusMonths(1)));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> showMonth(shown.plusMonths(1)));
        header.addView(previous);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next);
        addView(header);
        grid = new GridLayout(context);
        grid.setColumnCount(7);
        addView(grid);
        showMonth(shown);
    }

    public State state() {
        return state;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;
        if (mode == SELECTION_MODE_NONE) {
            selected.clear();
        } else if (mode == SELECTION_MODE_SINGLE && selected.size() > 1) {
            CalendarDay keep = selected.get(selected.size() - 1);
            selected.clear();
            selected.add(keep);
        }
        showMonth(shown);
    }

    public void setDateSelected(CalendarDay day, boolean select) {
        if (day == null || selectionMode == SELECTION_MODE_NONE) {
            return;
        }
        selected.remove(day);
        if (select) {
            if (selectionMode == SELECTION_MODE_SINGLE) {
                selected.clear();
            }
            selected.add(day);
        }
        showMonth(shown);
    }

    /** The selected days, earliest first. */
    public List<CalendarDay> getSelectedDates() {
        List<CalendarDay> days = new ArrayList<>(selected);
        Collections.sort(days, Comparator.comparing(CalendarDay::getDate));
        return days;
    }

    private boolean selectable(LocalDate date) {
        CalendarDay min = state.minimumDate;
        CalendarDay max = state.maximumDate;
        return (min == null || !date.isBefore(min.getDate())) && (max == null || !date.isAfter(max.getDate()));
    }

    private void showMonth(YearMonth month) {
        shown = month;
        Locale locale = Locale.getDefault();
        title.setText(month.getMonth().getDisplayName(TextStyle.FULL, locale) + " " + month.getYear());
        grid.removeAllViews();
        DayOfWeek first = state.firstDayOfWeek;
        for (int i = 0; i < 7; i++) {
            TextView label = cell(first.plus(i).getDisplayName(TextStyle.SHORT, locale));
            grid.addView(label);
        }
        int offset = (month.atDay(1).getDayOfWeek().getValue() - first.getValue() + 7) % 7;
        for (int i = 0; i < offset; i++) {
            grid.addView(cell(""));
        }
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            LocalDate date = month.atDay(d);
            CalendarDay day = CalendarDay.from(date);
            TextView cell = cell(String.valueOf(d));
            boolean enabled = selectable(date) && selectionMode != SELECTION_MODE_NONE;
            cell.setEnabled(enabled);
            cell.setAlpha(enabled ? 1f : 0.4f);
            if (selected.contains(day)) {
                cell.setBackgroundColor(SELECTED_COLOR);
                cell.setTextColor(Color.WHITE);
            }
            if (enabled) {
                // A tap changes the selection without telling any listener, unlike the library,
                // which reports a tapped day to its date-selected listener.
                cell.setOnClickListener(v -> setDateSelected(day, !selected.contains(day)));
            }
            grid.addView(cell);
        }
    }

    private TextView cell(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = size;
        params.height = size;
        view.setLayoutParams(params);
        return view;
    }

    /** The calendar's settings; change them through edit() ... commit(). */
    public class State {
        final DayOfWeek firstDayOfWeek;
        final CalendarDay minimumDate;
        final CalendarDay maximumDate;
        final CalendarMode calendarMode;

        State(StateBuilder builder) {
            firstDayOfWeek = builder.firstDayOfWeek;
            minimumDate = builder.minimumDate;
            maximumDate = builder.maximumDate;
            calendarMode = builder.calendarMode;
        }

        public StateBuilder edit() {
            StateBuilder builder = new StateBuilder();
            builder.firstDayOfWeek = firstDayOfWeek;
            builder.minimumDate = minimumDate;
            builder.maximumDate = maximumDate;
            builder.calendarMode = calendarMode;
            return builder;
        }
    }

    public class StateBuilder {
        /**
         * This stub starts weeks on Sunday, while the library's default first day of the week
         * follows the device locale.
         */
        DayOfWeek firstDayOfWeek = DayOfWeek.SUNDAY;
        CalendarDay minimumDate;
        CalendarDay maximumDate;
        CalendarMode calendarMode = CalendarMode.MONTHS;

        public StateBuilder setFirstDayOfWeek(DayOfWeek day) {
            firstDayOfWeek = day;
            return this;
        }

        public StateBuilder setMinimumDate(CalendarDay day) {
            minimumDate = day;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            maximumDate = day;
            return this;
        }

        /**
         * The mode is stored but never read, so the grid always shows a whole month, while the
         * library can also show single weeks.
         */
        public StateBuilder setCalendarDisplayMode(CalendarMode mode) {
            calendarMode = mode;
            return this;
        }

        /** Applies the settings; the shown month moves into the selectable range. */
        public void commit() {
            state = new State(this);
            YearMonth month = shown;
            if (minimumDate != null && month.isBefore(YearMonth.from(minimumDate.getDate()))) {
                month = YearMonth.from(minimumDate.getDate());
            } else if (maximumDate != null && month.isAfter(YearMonth.from(maximumDate.getDate()))) {
                month = YearMonth.from(maximumDate.getDate());
            }
            showMonth(month);
        }
    }
}
