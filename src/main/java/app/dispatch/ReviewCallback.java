package app.dispatch;

import au.com.dortelio.entity.BaseEntity;
import io.reactivex.rxjava3.functions.Consumer;
import library.LibraryDetailPresenter;
import library.LibraryDetailView;

/**
 * Result of posting a review on a library item: hides the progress and reloads the item's reviews,
 * so the new review shows. Errors go to DispatchHandler.
 */
public final class ReviewCallback implements Consumer<BaseEntity> {
    public final LibraryDetailPresenter presenter;
    public final String itemId;

    public ReviewCallback(LibraryDetailPresenter presenter, String itemId) {
        this.presenter = presenter;
        this.itemId = itemId;
    }

    @Override
    public void accept(BaseEntity result) {
        LibraryDetailView view = presenter.view;
        if (view != null) {
            view.hideProgress();
            view.refreshDetails();
        }
        presenter.loadReviews(itemId, true);
    }
}
