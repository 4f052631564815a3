package r7;

import app.mvp.BasePresenter;

/**
 * Presenter of the add-staff-diary screen; the request results reach its view through
 * PresenterResultConsumer and PresenterErrorConsumer.
 */
public final class NorroTiaPresenter extends BasePresenter<AttendanceOrder> {

    public final void attachView(AttendanceOrder view) {
        this.view = view;
    }
}
