package app.dispatch;

import app.injury.list.InjuryView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.ui.injurylist.IncidentListActivity;

import io.reactivex.rxjava3.functions.Consumer;

import library.LibraryDetailPresenter;
import library.LibraryDetailView;

/**
 * Success of a request answered with a BaseEntity. For the incident list (an injury deleted): the
 * view hides its progress and the list is loaded again. For the library detail presenter (a
 * borrow-status update): the result goes to the view with the status that was sent.
 */
public final class LibraryResultConsumer implements Consumer {
    public final IncidentListActivity activity;
    public final InjuryView injuryView;
    public final LibraryDetailPresenter presenter;
    public final String status;

    public LibraryResultConsumer(IncidentListActivity activity, InjuryView injuryView) {
        this.activity = activity;
        this.injuryView = injuryView;
        this.presenter = null;
        this.status = null;
    }

    public LibraryResultConsumer(LibraryDetailPresenter presenter, String status) {
        this.activity = null;
        this.injuryView = null;
        this.presenter = presenter;
        this.status = status;
    }

    @Override
    public final void accept(Object value) {
        if (activity != null) {
            injuryView.hideProgress();
            activity.loadIncidents();
            return;
        }
        LibraryDetailView libraryDetailView = (LibraryDetailView) presenter.view;
        if (libraryDetailView == null) {
            return;
        }
        libraryDetailView.showBorrowStatus(((BaseEntity) value).getResult(), status);
    }
}
