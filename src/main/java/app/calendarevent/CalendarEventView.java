/*
 * View contract for the calendar event screen, adding RSVP outcome and event list callbacks.
 */
package app.calendarevent;

import au.com.dortelio.entity.CalendarEntity;

import app.mvp.BaseView;

import java.util.List;

public interface CalendarEventView extends BaseView {
    void showRsvpStatus(boolean success);

    void showEvents(List<CalendarEntity> list);
}
