/*
 * Handles errors from the form details presenter's requests by hiding the view's progress
 * indicator when a view is attached; the throwable itself is not read.
 */
package app.forms.details;

import app.mvp.BaseView;
import io.reactivex.rxjava3.functions.Consumer;

public final class FormDetailsErrorCallback implements Consumer {

    /**
     * Any value other than 0 takes the default branch, which behaves the same as case 0.
     */
    public final int mode;
    public final FormDetailsPresenter owner;

    public FormDetailsErrorCallback(final FormDetailsPresenter formDetailsPresenter, final int mode) {
        this.mode = mode;
        this.owner = formDetailsPresenter;
    }

    @Override
    public final void accept(final Object th) {
        // Both modes only hide the progress indicator
        switch (mode) {
            case 0: {
                final FormDetailsPresenter presenter = this.owner;

                BaseView view = presenter.view;
                // A null view is skipped, so an error that arrives with no view attached ends
                // without effect.
                if (view != null) {
                    view.hideProgress();
                }
                return;
            }
            default: {
                final FormDetailsPresenter presenter = this.owner;

                BaseView view = presenter.view;
                if (view != null) {
                    view.hideProgress();
                }
                return;
            }
        }
    }

}
