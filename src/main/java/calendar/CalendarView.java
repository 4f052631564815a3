/*
 * View contract for showing a list of calendar events and an events PDF string.
 */
package calendar;

import au.com.dortelio.entity.CalendarEntity;
import app.mvp.BaseView;

import java.util.List;

public interface CalendarView extends BaseView {
    void showEvents(List<CalendarEntity> eventList);
    void showEventsPdf(String eventsPdf);
}
