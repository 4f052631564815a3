/*
 * Presenter type bound to RoomView, whose view field RoomListCallback reads.
 */
package app.room;

import app.mvp.BasePresenter;

public final class RoomPresenter extends BasePresenter<RoomView> {
}
