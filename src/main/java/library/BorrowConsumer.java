/*
 * Reacts to the result of a borrow-related request for one book, choosing its action from the mode
 * fixed at construction. Mode 0 starts a fresh, non-refreshing reload through the presenter and
 * hides progress. Any other mode passes the stored string to the view as a status.
 */
package library;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Mode 0 reloads the book after a successful borrow request; any other mode reports a failed
 * request with the given status.
 */
public final class BorrowConsumer implements Consumer {
    public final int mode;
    public final LibraryDetailPresenter owner;
    public final String argument;

    @Override
    public final void accept(Object value) {
        switch (mode) {
            case 0: {
                LibraryDetailPresenter presenter = owner;
                String bookId = argument;
                // The reload starts even when no view is attached; only the view calls below are
                // skipped when presenter.view is null.
                presenter.loadReviews(bookId, false);
                LibraryDetailView libraryDetailView = (LibraryDetailView) presenter.view;
                if (libraryDetailView == null) {
                    return;
                }
                libraryDetailView.hideProgress();
                return;
            }
            default: {
                LibraryDetailPresenter presenter = owner;
                String status = argument;
                LibraryDetailView libraryDetailView = (LibraryDetailView) presenter.view;
                if (libraryDetailView == null) {
                    return;
                }
                libraryDetailView.showBorrowStatus(null, status);
            }
        }
    }

    public BorrowConsumer(LibraryDetailPresenter c, String bookId, int mode) {
        this.mode = mode;

        this.owner = c;
        this.argument = bookId;
    }
}
