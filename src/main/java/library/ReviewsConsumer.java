/*
 * Success callback shared by two presenters, with the mode set by whichever constructor ran. In
 * mode 0 the received list is reshaped so the first entity, the item, comes first and its reviews
 * follow. This matches the adapter's layout of the item at position 0 with reviews after it; the
 * view then hides progress. Mode 1 asks the attendance view to show a null report list with the
 * stored flag.
 */
package library;

import au.com.dortelio.entity.LibraryEntity;

import app.attendance2.AttendancePresenter;
import app.attendance2.AttendanceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Mode 0 delivers a loaded library item followed by its reviews; mode 1 reports a failed
 * attendance report request.
 */
public final class ReviewsConsumer implements Consumer {
    public final boolean append;
    /**
     * Typed Object because it holds either presenter; accept casts it according to mode, so mode
     * and owner must come from the same constructor.
     */
    public final Object owner;
    public final int mode;

    @Override
    public final void accept(Object value) {
        boolean flag;
        ArrayList reviewList;
        switch (mode) {
            case 0: {
                LibraryDetailPresenter presenter = (LibraryDetailPresenter) owner;
                boolean append = this.append;
                List libraryEntities = (List) value;
                flag = libraryEntities.isEmpty();
                // Inverting makes flag true for a non-empty list; an empty list skips showReviews
                // but still hides progress below.
                flag ^= true;
                LibraryDetailView libraryDetailView;
                if (flag) {
                    reviewList = new ArrayList();
                    reviewList.add(libraryEntities.get(0));
                    // Entries after index 0 in the received list are not used; the reviews come
                    // from the first entity's own review list. For example, an item with two
                    // reviews yields a three-element list: item, review, review.
                    flag = ((LibraryEntity) libraryEntities.get(0)).getReviews() == null || ((LibraryEntity) libraryEntities.get(0)).getReviews().isEmpty();
                    flag ^= true;
                    if (flag) {
                        ArrayList<LibraryEntity> reviews = ((LibraryEntity) libraryEntities.get(0)).getReviews();
                        Objects.requireNonNull(reviews);
                        reviewList.addAll(reviews);
                    }
                    libraryDetailView = (LibraryDetailView) presenter.view;
                    if (libraryDetailView != null) {
                        libraryDetailView.showReviews(reviewList, append);
                    }
                }
                libraryDetailView = (LibraryDetailView) presenter.view;
                if (libraryDetailView == null) {
                    return;
                }
                libraryDetailView.hideProgress();
                return;
            }
            default: {
                AttendancePresenter attendancePresenter = (AttendancePresenter) owner;
                boolean append = this.append;
                AttendanceView view = (AttendanceView) attendancePresenter.view;
                if (view == null) {
                    return;
                }
                view.showReportList(null, append);
            }
        }
    }

    public ReviewsConsumer(LibraryDetailPresenter presenter, boolean bl) {
        mode = 0;

        this.owner = presenter;
        this.append = bl;
    }

    public ReviewsConsumer(AttendancePresenter presenter, boolean bl) {
        mode = 1;

        this.owner = presenter;
        this.append = bl;
    }
}
