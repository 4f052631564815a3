package consumers;

import app.library2.LibraryPresenter;
import app.library2.LibraryView;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A failed sort-options request only hides the progress; the filter menu keeps its options.
 */
public final class FilterErrorConsumer implements Consumer<Throwable> {
    public final LibraryPresenter presenter;

    public FilterErrorConsumer(LibraryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable error) {
        LibraryView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
