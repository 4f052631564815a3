/*
 * Passes the outcome of a casual-booking load to the presenter's view, so one class can act as
 * both the success consumer and the error consumer of the same load.
 */
package app.casual;

import au.com.dortelio.entity.CasualEntity;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

public final class CasualLoadCallback implements Consumer {

    public final int mode;
    public final CasualPresenter owner;

    public CasualLoadCallback(CasualPresenter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    // mode 0 receives the loaded list, any other mode receives the load error
    @Override
    public final void accept(Object t) {
        switch (mode) {
            case 0:
                // The view is null-checked before each call, so each step is skipped on its own if
                // the view is detached.
                if (owner.view != null) {
                    owner.view.showCasualEntities((List<CasualEntity>) t);
                }
                if (owner.view != null) {
                    owner.view.hideProgress();
                }
                return;
            default:
                if (owner.view != null) {
                    owner.view.hideProgress();
                }
                if (owner.view != null) {
                    // The error object is ignored; the progress indicator is hidden first, then a
                    // false status is shown with an empty message.
                    owner.view.showStatus(false, "");
                }
                return;
        }
    }

}
