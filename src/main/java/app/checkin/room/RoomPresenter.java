package app.checkin.room;

import app.mvp.BasePresenter;

/**
 * Presenter whose view field the room callbacks read to update the screen.
 */
public final class RoomPresenter extends BasePresenter<RoomPickerView> {
}
