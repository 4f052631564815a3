package app.childcare.api;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.CalendarEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;

import java.util.Calendar;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.core.Observer;

/**
 * Adds each event whose start date falls in month to the device calendar. month uses
 * Calendar.MONTH numbering, from 0 for January to 11 for December. An event without a start
 * date is skipped.
 */
public final class CalendarEventObserver implements Observer {
    public final int month;
    public final BaseActivity activity;

    public CalendarEventObserver(int i, BaseActivity baseActivity) {
        this.month = i;
        this.activity = baseActivity;
    }

    @Override // Observer
    public void onNext(Object obj) {
        CalendarEntity calendarEntity = (CalendarEntity) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(calendarEntity, "calendarEntity");
        Calendar calendar = Calendar.getInstance();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(calendar, "getInstance()");
        BaseEntity.DateEntity startDate = calendarEntity.getStartDate();
        if (startDate == null) return;
        // The month is read in the default time zone, so an event near midnight at a month
        // boundary can count toward the adjacent month.
        calendar.setTimeInMillis(startDate.getDate());
        // A month of -1 accepts events from every month
        if (calendar.get(Calendar.MONTH) == this.month || this.month == -1) {
            AppUtils.INSTANCE.addEventToCalendar(this.activity, calendarEntity);
        }
    }

    @Override // Observer
    public void onComplete() {
        this.activity.hideProgress();
        this.activity.showMessage(R.string.msg_events_added);
    }

    @Override // Observer
    public void onError(Throwable th) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "e");
        this.activity.hideProgress();
        this.activity.showError(String.valueOf(th.getLocalizedMessage()));
    }

    @Override
    public void onSubscribe(Disposable bVar) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bVar, "d");
    }
}
