/*
 * Screen contract for the library detail presenter: show item and reviews, refresh details, report
 * borrow status.
 */
package library;

import au.com.dortelio.entity.LibraryEntity;

import app.mvp.BaseView;

import java.util.List;

public interface LibraryDetailView extends BaseView {
    void showReviews(List<LibraryEntity> reviews, boolean isRefresh);

    void refreshDetails();

    void showBorrowStatus(String itemId, String status);
}
