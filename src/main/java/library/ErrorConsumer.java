/*
 * Error callback that ignores the incoming value and hides the progress indicator of the
 * presenter's view; both modes do the same, and neither does anything when the presenter has no
 * view attached.
 */
package library;

import io.reactivex.rxjava3.functions.Consumer;

/** Hides the progress indicator when a library request fails. */
public final class ErrorConsumer implements Consumer {
    public final int mode;
    public final LibraryDetailPresenter presenter;

    @Override
    public final void accept(Object value) {
        switch (mode) {
            case 0: {
                LibraryDetailView libraryDetailView = (LibraryDetailView) presenter.view;
                if (libraryDetailView == null) {
                    return;
                }
                libraryDetailView.hideProgress();
                return;
            }
            default: {
                LibraryDetailView libraryDetailView = (LibraryDetailView) presenter.view;
                if (libraryDetailView == null) {
                    return;
                }
                libraryDetailView.hideProgress();
            }
        }
    }

    /**
     * The mode only selects a branch in accept; LibraryDetailPresenter.loadReviews passes 1.
     */
    public ErrorConsumer(LibraryDetailPresenter c, int mode) {
        this.mode = mode;

        this.presenter = c;
    }
}
