package app.schedule;

import app.mvp.BasePresenter;

/**
 * Holds the ScheduleView; a failed schedule request hides its progress (CallbackDispatcher kind 13).
 */
public final class SchedulePresenter extends BasePresenter<ScheduleView> {
}
