/*
 * Presenter bound to a MenuView; createEntity makes the group headers, whose title and group title
 * share the given text.
 */
package app.diary2;

import au.com.dortelio.entity.DiaryEntity;

import app.mvp.BasePresenter;

public final class DiarySectionFactory extends BasePresenter<MenuView> {

    public final DiaryEntity createEntity(String title) {
        DiaryEntity entity = new DiaryEntity();
        entity.setTitle(title);
        entity.setGroupTitle(title);
        return entity;
    }


}
