/*
 * Success handler for a UserDetailsPresenter's reactive calls that chooses by mode how to read the
 * emitted value. Mode 0 treats it as an update response and shows a message when its result is
 * "updated". Other modes treat it as a user list and show its first entry. The progress indicator
 * is hidden first in both cases, and each view call rechecks owner.view for null.
 */
package app.employee;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Consumer;

public final class ResultCallback implements Consumer {
    // 0: result of an update, otherwise the loaded user list
    public final int mode;
    public final UserDetailsPresenter owner;

    @Override
    public final void accept(Object o) {
        switch (mode) {
            case 0: {
                BaseEntity entity = (BaseEntity) o;
                UserDetailsView view = owner.view;
                if (view != null) {
                    view.hideProgress();
                }
                if (Intrinsics.areEqual(entity.getResult(), "updated")) {
                    view = owner.view;
                    if (view != null) {
                        view.showMessage(R.string.employee_details_updated);
                    }
                }
                return;
            }
            default: {
                List list = (List) o;
                UserDetailsView view = owner.view;
                if (view != null) {
                    view.hideProgress();
                }

                // A null or empty list shows no user by calling showUser(null). Otherwise only
                // list.get(0) is shown, so a list of three users shows the first.
                if (list == null || list.isEmpty()) {
                    view = owner.view;
                    if (view != null) {
                        view.showUser(null);
                    }
                } else {
                    view = owner.view;
                    if (view != null) {
                        view.showUser((UserEntity) list.get(0));
                    }
                }
                return;
            }
        }
    }

    public ResultCallback(UserDetailsPresenter presenter, int mode) {
        this.mode = mode;
        owner = presenter;
    }
}
