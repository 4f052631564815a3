/*
 * RxJava consumer for one library load, with type choosing between the success path (0) and the
 * error path (any other value). Both paths pass the stored flag to showLibraryItems as its refresh
 * argument and then hide progress. On success the view gets the loaded list, and on error it gets
 * null, so the view must accept a null list. The view is read from the presenter each time and may
 * be null; when no view is attached, nothing happens.
 */
package app.library2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.rxjava3.functions.Consumer;

public final class LibraryLoadCallback implements Consumer {
    public final int type;
    /**
     * Carried unchanged into showLibraryItems as the refresh argument on both paths.
     */
    public final boolean success;
    public final LibraryPresenter presenter;

    public LibraryLoadCallback(LibraryPresenter libraryPresenter, boolean success, int type) {
        this.type = type;
        this.presenter = libraryPresenter;
        this.success = success;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        switch (this.type) {
            case 0: {
                LibraryPresenter libraryPresenter = this.presenter;
                boolean refresh = this.success;
                // Unchecked cast, so the success stream must emit a List.
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(libraryPresenter, "this$0");
                LibraryView libraryView = (LibraryView) libraryPresenter.view;
                if (libraryView != null) {
                    libraryView.showLibraryItems(refresh, list);
                }
                LibraryView libraryView2 = (LibraryView) libraryPresenter.view;
                if (libraryView2 != null) {
                    libraryView2.hideProgress();
                    return;
                }
                return;
            }
            default: {
                LibraryPresenter libraryPresenter = this.presenter;
                boolean refresh = this.success;
                // The error itself is not inspected; the view only receives a null list.
                Throwable error = (Throwable) obj;
                Intrinsics.checkNotNullParameter(libraryPresenter, "this$0");
                LibraryView libraryView = (LibraryView) libraryPresenter.view;
                if (libraryView != null) {
                    libraryView.showLibraryItems(refresh, null);
                }
                LibraryView libraryView2 = (LibraryView) libraryPresenter.view;
                if (libraryView2 != null) {
                    libraryView2.hideProgress();
                    return;
                }
                return;
            }
        }
    }
}
