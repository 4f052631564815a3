package app.schedule;

import app.mvp.BaseView;

/**
 * The schedule screen's view, held by SchedulePresenter.
 */
public interface ScheduleView extends BaseView {
}
