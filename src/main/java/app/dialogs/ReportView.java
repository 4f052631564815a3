/*
 * Receives the flattened report list, the room list with its leading All entry, and the delete
 * outcome.
 */
package app.dialogs;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.RoomEntity;

import app.mvp.BaseView;

import java.util.List;

public interface ReportView extends BaseView {
    void showReports(final List<ReportEntity> reports);

    void showRooms(final List<RoomEntity> rooms);

    void showDeleteResult(final boolean isDeleted);
}
