/*
 * Handles successful results for the form details presenter, with mode choosing how the received
 * value is read. Mode 0 treats it as a list of forms and passes the first one to onFormLoaded. Any
 * other mode treats it as a BaseEntity save reply and tells onFormSaved whether it succeeded. In
 * both cases the progress indicator is hidden afterwards, and each view access is guarded against
 * a detached view.
 */
package app.forms.details;

import app.mvp.BaseView;
import io.reactivex.rxjava3.functions.Consumer;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.FormBuilderEntity;

import java.util.List;

public final class FormDetailsResultCallback implements Consumer {

    public final int mode;
    public final FormDetailsPresenter owner;

    public FormDetailsResultCallback(final FormDetailsPresenter formDetailsPresenter, final int mode) {
        this.mode = mode;
        this.owner = formDetailsPresenter;
    }

    @Override
    public final void accept(final Object receiver) {
        switch (mode) {
            case 0: {
                FormBuilderEntity form;
                final FormDetailsPresenter presenter = this.owner;
                final List<FormBuilderEntity> list = (List) receiver;
                // Null and empty lists both skip onFormLoaded; with three forms, only list.get(0)
                // is shown and the other two are dropped.
                boolean empty = !(list != null && !list.isEmpty());
                if (!empty) {
                    FormDetailsView view = presenter.view;
                    if (view != null) {
                        form = list.get(0);
                        view.onFormLoaded(form);
                    }
                }
                // Runs even when nothing was loaded, so an empty result still clears the progress
                // indicator.
                final BaseView baseView = presenter.view;
                if (baseView != null) {
                    baseView.hideProgress();
                }
                return;
            }
            default: {
                final FormDetailsPresenter presenter = this.owner;
                final BaseEntity entity = (BaseEntity) receiver;
                FormDetailsView view = presenter.view;
                if (view != null) {
                    // The server reports a successful save as "added"
                    view.onFormSaved("added".equals(entity.getResult()));
                }
                final BaseView baseView = presenter.view;
                if (baseView != null) {
                    baseView.hideProgress();
                }
                return;
            }
        }
    }

}
