/*
 * View contract that receives the fetched diary entries for display.
 */
package app.diary;

import au.com.dortelio.entity.DiaryEntity;

import java.util.List;

import app.mvp.BaseView;

public interface DiaryView extends BaseView {
    void showDiaries(List<DiaryEntity> entities);
}
