/*
 * Screen contract the checklist callbacks drive: list and single-checklist results, save outcome,
 * and a second progress indicator.
 */
package app.checklist;

import androidx.annotation.NonNull;

import app.mvp.BaseView;

import au.com.dortelio.entity.ChecklistEntity;

import java.util.List;

public interface ChecklistView extends BaseView {
    void hideProgress2();
    void showChecklists(final @NonNull List<ChecklistEntity> list);
    void showChecklist(final @NonNull ChecklistEntity entity);
    /**
     * ChecklistUpdateCallback passes the checked flag it was constructed with once the server
     * saves.
     */
    void showSaveResult(final boolean isDone);
}
