/*
 * Stand-in for material-calendarview's CalendarMode (2.x API), which the registry does not serve.
 * The app shows whole months only.
 */
package com.prolificinteractive.materialcalendarview;

public enum CalendarMode {
    MONTHS
}
