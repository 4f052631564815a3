/*
 * Screen contract for the library; showLibrary may receive null when loading fails.
 */
package app.library;

import app.mvp.BaseView;

import au.com.dortelio.entity.LibraryEntity;

public interface LibraryView extends BaseView
{
    void showLibrary(final LibraryEntity library);

    void showProgress(final boolean show);
}
