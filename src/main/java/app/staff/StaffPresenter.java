/*
 * Presenter for the staff screen. StaffCallback reads its view to deliver results.
 */
package app.staff;

import app.mvp.BasePresenter;

public final class StaffPresenter extends BasePresenter<StaffView> {
    public StaffPresenter() {
        super();
    }
}
