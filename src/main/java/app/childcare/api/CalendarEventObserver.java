package app.childcare.api;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.CalendarEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;

import java.util.Calendar;

/**
 * Adds each event whose start date falls in month to the device calendar. month uses
 * Calendar.MONTH numbering, from 0 for January to 11 for December. Each event must have a start
 * date.
 */
public final class CalendarEventObserver implements ql.f_2 {
    public final int month;
    public final BaseActivity activity;

    public CalendarEventObserver(int i, BaseActivity baseActivity) {
        this.month = i;
        this.activity = baseActivity;
    }

    @Override // ql.f_2
    public void e(Object obj) {
        CalendarEntity calendarEntity = (CalendarEntity) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(calendarEntity, "calendarEntity");
        Calendar calendar = Calendar.getInstance();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(calendar, "getInstance()");
        BaseEntity.DateEntity startDate = calendarEntity.getStartDate();
        kotlin.jvm.internal.Intrinsics.checkNotNull(startDate);
        // The month is read in the default time zone, so an event near midnight at a month
        // boundary can count toward the adjacent month.
        calendar.setTimeInMillis(startDate.getDate());
        // A month of -1 accepts events from every month
        if (calendar.get(Calendar.MONTH) == this.month || this.month == -1) {
            AppUtils.INSTANCE.addCalendarEvent(this.activity, calendarEntity);
        }
    }

    @Override // ql.f_2
    public void a() {
        this.activity.hideProgress();
        this.activity.showMessage(R.string.msg_events_added);
    }

    @Override // ql.f_2
    public void b(Throwable th) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "e");
    }

    @Override
    public void c(rl.b_2 bVar) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bVar, "d");
    }
}
