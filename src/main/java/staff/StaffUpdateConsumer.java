/*
 * Consumer that handles two kinds of staff results for a StaffDetailsPresenter, chosen by type.
 * Type 0 expects a list of users and shows the first one. Any other type expects a BaseEntity and
 * shows the updated message when its result is "staff_updated". Both paths then hide progress on
 * the view, whether or not anything was shown.
 */
package staff;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.smartplayel.R;

import java.util.List;
import io.reactivex.rxjava3.functions.Consumer;

public final class StaffUpdateConsumer implements Consumer {
    public final StaffDetailsPresenter presenter;
    public final int type;

    public StaffUpdateConsumer(StaffDetailsPresenter staffPresenter, int i) {
        this.type = i;
        this.presenter = staffPresenter;
    }

    @Override
    public final void accept(Object obj) {
        boolean empty;
        switch (this.type) {
            case 0:
                StaffDetailsPresenter presenter = this.presenter;
                // The cast is unchecked, so a value that is not a List fails here with
                // ClassCastException. Only index 0 is shown: a list [a, b] shows a, and an empty
                // or null list shows nothing.
                List<UserEntity> result = (List) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                if (result != null && !result.isEmpty()) {
                    empty = false;
                } else {
                    empty = true;
                }
                if (!empty) {
                    StaffDetailsView userView = (StaffDetailsView) presenter.view;
                    if (userView != null) {
                        userView.showStaff(result.get(0));
                    }
                }
                StaffDetailsView view = (StaffDetailsView) presenter.view;
                if (view != null) {
                    view.hideProgress();
                    return;
                }
                return;
            default:
                StaffDetailsPresenter presenter2 = this.presenter;
                BaseEntity result2 = (BaseEntity) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter2, "this$0");
                // areEqual accepts a null result, so an entity without a result string shows no
                // message and raises no error.
                if (result2 != null && kotlin.jvm.internal.Intrinsics.areEqual(result2.getResult(), "staff_updated")) {
                    StaffDetailsView view2 = (StaffDetailsView) presenter2.view;
                    if (view2 != null) {
                        view2.showMessage(R.string.employee_details_updated);
                    }
                }
                StaffDetailsView view3 = (StaffDetailsView) presenter2.view;
                if (view3 != null) {
                    view3.hideProgress();
                    return;
                }
                return;
        }
    }
}
