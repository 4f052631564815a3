/*
 * Presenter typed to LibraryView, with no members of its own.
 */
package app.library;

import app.mvp.BasePresenter;

public final class LibraryPresenter extends BasePresenter<LibraryView>
{
}
