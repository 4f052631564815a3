/*
 * View contract for the library screen: receives loaded items, with null meaning the load failed,
 * and the sort options.
 */
package app.library2;

import app.mvp.BaseView;

import au.com.dortelio.entity.LibraryEntity;

import java.util.List;

public interface LibraryView extends BaseView {
    void showLibraryItems(boolean refresh, List<LibraryEntity> list);

    void showSortOptions(List<String> list);
}
