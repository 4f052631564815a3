package app.dispatch;

import app.document.DocumentView;
import app.elterex.ElteRexAddView;
import app.formbuilder.FormBuilderView;
import app.mvp.BasePresenter;
import app.notes.ReportListView;
import au.com.dortelio.entity.ReportEntity;
import java.util.List;
import app.mvp.BaseView;
import au.com.dortelio.entity.SettingEntity;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;

/**
 * The error side of a request whose result goes to DispatchHandler: the presenter stops loading and
 * its view (or the screen itself, when it is the view) hides the progress and shows the error. Where
 * a screen passes it first it is the success side instead: a new hazard log's save is reported done,
 * a child's private notes, a document and the forms are shown.
 * Built with a query string, it is the document search's filter: it keeps the documents whose
 * title contains the query, ignoring case.
 */
public final class CallbackAdapter implements Consumer<Object>, Predicate<Object> {
    public final Object target;

    public CallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public void accept(Object obj) {
        BaseView view = null;
        if (target instanceof BasePresenter) {
            BasePresenter<?> presenter = (BasePresenter<?>) target;
            presenter.isLoading = false;
            view = presenter.view;
        } else if (target instanceof BaseView) {
            view = (BaseView) target;
        }
        if (view == null) {
            return;
        }
        view.hideProgress();
        if (obj instanceof Throwable) {
            view.showError(((Throwable) obj).getMessage());
        } else if (view instanceof ReportListView) {
            // A child's private notes arrived (their failure goes to DispatchHandler).
            ((ReportListView) view).notesListing((List<ReportEntity>) obj);
        } else if (view instanceof DocumentView) {
            ((DocumentView) view).showDocument((SettingEntity) obj);
        } else if (view instanceof FormBuilderView) {
            ((FormBuilderView) view).showForms((List) obj);
        } else if (view instanceof ElteRexAddView) {
            // The new hazard log's save succeeded (its failure goes to DispatchHandler).
            ((ElteRexAddView) view).setSaving(true);
        }
    }

    @Override
    public boolean test(Object obj) {
        String title = ((SettingEntity) obj).getTitle();
        return title != null && title.toLowerCase().contains(((String) target).toLowerCase());
    }
}
