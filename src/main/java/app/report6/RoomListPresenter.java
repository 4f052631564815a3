/*
 * Presenter typed to ReportView that adds nothing to BasePresenter; RoomListCallback reads its
 * view field.
 */
package app.report6;

import app.mvp.BasePresenter;

public final class RoomListPresenter extends BasePresenter<ReportView> {
    public RoomListPresenter() {
    }

}
