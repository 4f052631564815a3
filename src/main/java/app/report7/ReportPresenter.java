/*
 * Presenter for the report screen, holding the ReportView that ReportCallback and RoomListCallback
 * read when their responses arrive.
 */
package app.report7;

import app.mvp.BasePresenter;

public final class ReportPresenter extends BasePresenter<ReportView> {
}
