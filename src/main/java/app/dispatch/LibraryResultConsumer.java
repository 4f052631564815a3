package app.dispatch;

import app.injury.list.InjuryView;
import app.library.LibraryPresenter;
import app.library.LibraryView;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.LibraryEntity;
import au.com.dortelio.ui.injurylist.IncidentListActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.functions.Consumer;

import library.LibraryDetailPresenter;
import library.LibraryDetailView;

/**
 * Success of a request answered with a BaseEntity. For the incident list (an injury deleted): the
 * view hides its progress and the list is loaded again. For the library detail presenter (a
 * borrow-status update): the result goes to the view with the status that was sent. For the add
 * screen's ISBN search: the book keyed "ISBN:" plus the scanned code goes to the view (null when
 * the answer has none), then progress is hidden.
 */
public final class LibraryResultConsumer implements Consumer {
    public final IncidentListActivity activity;
    public final InjuryView injuryView;
    public final LibraryDetailPresenter presenter;
    public final String status;
    public final LibraryPresenter libraryPresenter;
    public final String barCode;

    public LibraryResultConsumer(IncidentListActivity activity, InjuryView injuryView) {
        this.activity = activity;
        this.injuryView = injuryView;
        this.presenter = null;
        this.status = null;
        this.libraryPresenter = null;
        this.barCode = null;
    }

    public LibraryResultConsumer(LibraryDetailPresenter presenter, String status) {
        this.activity = null;
        this.injuryView = null;
        this.presenter = presenter;
        this.status = status;
        this.libraryPresenter = null;
        this.barCode = null;
    }

    public LibraryResultConsumer(LibraryPresenter libraryPresenter, String barCode) {
        this.activity = null;
        this.injuryView = null;
        this.presenter = null;
        this.status = null;
        this.libraryPresenter = libraryPresenter;
        this.barCode = barCode;
    }

    @Override
    public final void accept(Object value) {
        if (activity != null) {
            injuryView.hideProgress();
            activity.loadIncidents();
            return;
        }
        if (libraryPresenter != null) {
            showBook((JsonObject) value);
            return;
        }
        LibraryDetailView libraryDetailView = (LibraryDetailView) presenter.view;
        if (libraryDetailView == null) {
            return;
        }
        libraryDetailView.showBorrowStatus(((BaseEntity) value).getResult(), status);
    }

    private void showBook(JsonObject answer) {
        LibraryEntity book = null;
        JsonElement found = answer.get("ISBN:" + barCode);
        if (found != null && found.isJsonObject()) {
            JsonObject item = found.getAsJsonObject();
            // The "details" answer nests the record; the plain one holds it at the top.
            JsonObject details = item.has("details") ? item.getAsJsonObject("details") : item;
            book = new LibraryEntity();
            book.setBibKey("ISBN:" + barCode);
            book.setIsbnNumber(barCode);
            book.setTitle(text(details, "title"));
            book.setDescription(text(details, "description"));
            StringBuilder authors = new StringBuilder();
            if (details.has("authors") && details.get("authors").isJsonArray()) {
                for (JsonElement author : details.getAsJsonArray("authors")) {
                    if (author.isJsonObject()) {
                        authors.append(authors.length() == 0 ? "" : ", ").append(text(author.getAsJsonObject(), "name"));
                    }
                }
            }
            book.setAuthor(authors.toString());
            String thumbnail = text(item, "thumbnail_url");
            if (thumbnail.isEmpty() && item.has("cover") && item.get("cover").isJsonObject()) {
                thumbnail = text(item.getAsJsonObject("cover"), "medium");
            }
            book.setThumbnail(thumbnail);
        }
        LibraryView view = libraryPresenter.view;
        if (view != null) {
            view.showLibrary(book);
        }
        view = libraryPresenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    /** The member's text, "" when it is missing or not a plain value (a description may be an object). */
    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        if (value != null && value.isJsonObject()) {
            value = value.getAsJsonObject().get("value");
        }
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }
}
