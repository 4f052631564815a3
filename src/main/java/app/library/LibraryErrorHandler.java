/*
 * Reacts to a failed RxJava request on behalf of LibraryPresenter by updating the presenter's
 * current view. When the mode value is 0, it clears the shown library with showLibrary(null) and
 * then hides progress. Any other value hides progress and then calls showProgress(false). Each
 * view call null-checks the presenter's view first, so an error that arrives while no view is
 * attached changes nothing.
 */
package app.library;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Error callback of the library requests; getSpanSize picks which request failed.
 */
public final class LibraryErrorHandler implements Consumer
{
    /**
     * Only 0 is tested; every other value, negative or positive, takes the default branch.
     */
    public final int getSpanSize;
    public final LibraryPresenter presenter;
    
    public LibraryErrorHandler(final LibraryPresenter presenter, final int getSpanSize) {
        super();
        this.getSpanSize = getSpanSize;
        this.presenter = presenter;
    }
    
    @Override
    public final void accept(final Object o) {
        switch (this.getSpanSize) {
            case 0: {
                final LibraryPresenter libraryPresenter = this.presenter;
                final Throwable t = (Throwable)o;
                Intrinsics.checkNotNullParameter(libraryPresenter, "this$0");
                LibraryView libraryView = (LibraryView)libraryPresenter.view;
                if (libraryView != null) {
                    libraryView.showLibrary(null);
                }
                libraryView = (LibraryView)libraryPresenter.view;
                if (libraryView != null) {
                    libraryView.hideProgress();
                    return;
                }
                return;
            }
            default: {
                final LibraryPresenter libraryPresenter2 = this.presenter;
                final Throwable t2 = (Throwable)o;
                Intrinsics.checkNotNullParameter(libraryPresenter2, "this$0");
                final LibraryView libraryView2 = (LibraryView)libraryPresenter2.view;
                if (libraryView2 != null) {
                    libraryView2.hideProgress();
                }
                final LibraryView libraryView3 = (LibraryView)libraryPresenter2.view;
                if (libraryView3 != null) {
                    libraryView3.showProgress(false);
                }
            }
        }
    }
}
