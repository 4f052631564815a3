/*
 * View contract for showing a diary and showing signed state with button text.
 */
package app.excursion;

import au.com.dortelio.entity.DiaryEntity;

import app.mvp.BaseView;

public interface ExcursionSignView extends BaseView {
    void showDiary(DiaryEntity entity);

    void showSignedState(boolean isSigned, String btnTxt);
}
