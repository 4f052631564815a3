/*
 * Lets CurriculumLoadCallback deliver the loaded and checked entries to the screen.
 */
package app.curriculum;

import au.com.dortelio.entity.DiaryEntity;

import app.mvp.BaseView;

import java.util.List;

public interface CurriculumView extends BaseView {
    void showEntries(List<DiaryEntity> entries);
}
