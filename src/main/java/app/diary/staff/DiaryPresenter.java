/*
 * Presenter for DiaryView that adds nothing beyond BasePresenter.
 */
package app.diary.staff;

import app.mvp.BasePresenter;

public final class DiaryPresenter extends BasePresenter<DiaryView> {
    public DiaryPresenter() {
    }
}
