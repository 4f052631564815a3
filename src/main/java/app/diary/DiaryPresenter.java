/*
 * Presenter for the diary list, using BasePresenter's view slot unchanged.
 */
package app.diary;

import app.mvp.BasePresenter;

public final class DiaryPresenter extends BasePresenter<DiaryView> {
}
