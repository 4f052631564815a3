/*
 * Handles a response that carries a list of calendar entities by taking the events PDF value from
 * the first entity and passing it to the presenter's view. Nothing is shown when the body is null
 * or empty, when that value is null or empty, or when no view is attached.
 */
package calendar;

import au.com.dortelio.entity.CalendarEntity;
import retrofit2.Response;
import network.ApiCallback;

import java.util.Collection;
import java.util.List;

public final class EventsPdfCallback extends ApiCallback<List<CalendarEntity>> {
    public final CalendarPresenter presenter;

    public EventsPdfCallback(CalendarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(retrofit2.Call call, Response response) {
        boolean empty;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
        Collection list = (Collection) response.body();
        boolean noPdf = true;
        if (list != null && !list.isEmpty()) {
            empty = false;
        } else {
            empty = true;
        }
        if (!empty) {
            Object obj = response.body();
            kotlin.jvm.internal.Intrinsics.checkNotNull(obj);
            // Only element 0 is read, which the non-empty check makes safe. PDF values on any
            // later entities are ignored.
            String eventsPdf = ((CalendarEntity) ((List) obj).get(0)).getEventsPdf();
            if (eventsPdf != null && eventsPdf.length() != 0) {
                noPdf = false;
            }
            if (!noPdf) {
                CalendarView calendarPresenter = (CalendarView) this.presenter.view;
                if (calendarPresenter != null) {
                    calendarPresenter.showEventsPdf(eventsPdf);
                }
            }
        }
    }
}
