/*
 * Error handler for a UserDetailsPresenter's reactive calls. It ignores the error value and,
 * depending on mode, either hides the progress indicator or also tells the view there is no user.
 * Each view access rechecks owner.view for null, so nothing happens once the view is gone.
 */
package app.employee;

import io.reactivex.rxjava3.functions.Consumer;

public final class FailureCallback implements Consumer {
    // 0: only hides the progress, otherwise also shows no user
    public final int mode;
    public final UserDetailsPresenter owner;

    @Override
    public final void accept(Object o) {
        switch (mode) {
            case 0: {
                UserDetailsView view = owner.view;
                if (view != null) {
                    view.hideProgress();
                }
                return;
            }
            default: {
                UserDetailsView view = owner.view;
                if (view != null) {
                    view.hideProgress();
                }
                UserDetailsView view2 = owner.view;
                if (view2 != null) {
                    view2.showUser(null);
                }
                return;
            }
        }
    }

    public FailureCallback(UserDetailsPresenter presenter, int mode) {
        this.mode = mode;
        owner = presenter;
    }
}
