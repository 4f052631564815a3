package consumers;

import app.library2.LibraryPresenter;
import app.library2.LibraryView;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * Hands the library's sort options to the view, which keeps them for its filter menu.
 */
public final class FilterSuccessConsumer implements Consumer<List<String>> {
    public final LibraryPresenter presenter;

    public FilterSuccessConsumer(LibraryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(List<String> options) {
        LibraryView view = presenter.view;
        if (view != null) {
            view.showSortOptions(options);
        }
    }
}
