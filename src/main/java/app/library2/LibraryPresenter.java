/*
 * Presenter for the library view; it adds nothing to BasePresenter.
 */
package app.library2;

import app.mvp.BasePresenter;

public final class LibraryPresenter extends BasePresenter<LibraryView> {
}
