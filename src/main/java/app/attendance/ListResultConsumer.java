/*
 * An RxJava Consumer that passes a received list to the presenter's view, with kind choosing the
 * target. Kind 0 shows the list as regular visitors and then hides progress; any other kind shows
 * it as items and leaves progress alone. The view is null-checked before each call, so emissions
 * that arrive after the view is detached are dropped.
 */
package app.attendance;

import app.mvp.BaseView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Consumer;

public final class ListResultConsumer implements Consumer {
    public final int kind;
    public final AttendancePresenter presenter;

    public ListResultConsumer(AttendancePresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final void accept(final Object t) {
        // The kind is fixed at construction, so each instance always routes to the same view
        // method.
        switch (kind) {
            case 0:
                {
                    AttendancePresenter presenter = this.presenter;
                    List list = (List) t;
                    Intrinsics.checkNotNullParameter(presenter, "this$0");
                    AttendanceView attendanceView = presenter.view;
                    if (attendanceView != null) {
                        attendanceView.showRegularVisitors(list);
                    }

                    BaseView baseView = presenter.view;
                    if (baseView != null) {
                        baseView.hideProgress();
                    }
                    return;
                }
            default:
                {
                    AttendancePresenter presenter = this.presenter;
                    List list = (List) t;
                    Intrinsics.checkNotNullParameter(presenter, "this$0");
                    // Only this branch rejects a null list with an exception; branch 0 passes a
                    // null list straight to showRegularVisitors.
                    Intrinsics.checkNotNullParameter(list, "baseEntities");
                    AttendanceView attendanceView = presenter.view;
                    if (attendanceView != null) {
                        attendanceView.showItems(list);
                    }
                    return;
                }
        }
    }
}
