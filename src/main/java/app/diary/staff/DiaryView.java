/*
 * Screen contract: report an update's outcome for a position, and receive the entries to display.
 */
package app.diary.staff;

import app.mvp.BaseView;

import au.com.dortelio.entity.DiaryEntity;

import java.util.List;

public interface DiaryView extends BaseView {
    void onDiaryUpdated(boolean result, int position);

    void setDiaryEntries(List<DiaryEntity> entries);
}
