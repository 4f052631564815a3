/*
 * Routes a single RxJava Consumer callback to the child detail presenter's view, chosen by type.
 * Type 0 treats the value as an info list and shows its first entry, or null when the list is null
 * or empty. Any other type treats the value as a Throwable and shows a failed status with its
 * message. Nothing happens when the presenter has no view attached.
 */
package app.childdetail;

import app.mvp.BasePresenter;

import au.com.dortelio.entity.InfoEntity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import io.reactivex.rxjava3.functions.Consumer;

public final class ResultConsumer implements Consumer {
    public final int type;
    public final ChildDetailPresenter presenter;
    
    public ResultConsumer(ChildDetailPresenter presenter, int type) {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object object) {
        switch (this.type) {
            case 0: {
                final BasePresenter<ChildDetailView> presenter = this.presenter;
                // The casts are unchecked: callers must pair type 0 with a stream of InfoEntity
                // lists and other types with error callbacks, or a ClassCastException follows.
                final List<? extends InfoEntity> list = (List) object;
                Intrinsics.checkNotNullParameter(presenter, "this$0");
                boolean isEmpty = list == null || list.isEmpty();
                final ChildDetailView baseView;
                final Object object1;
                if (!isEmpty) {
                    baseView = presenter.view;
                    if (baseView == null) {
                        return;
                    }
                    object1 = list.get(0);
                } else {
                    baseView = presenter.view;
                    if (baseView == null) {
                        return;
                    }
                    object1 = null;
                }
                baseView.showInfo((InfoEntity) object1);
                return;
            }
            default: {
                BasePresenter<ChildDetailView> presenter1 = this.presenter;
                Throwable throwable = (Throwable) object;
                Intrinsics.checkNotNullParameter(presenter1, "this$0");
                Intrinsics.checkNotNullParameter(throwable, "throwable");
                ChildDetailView baseView1 = presenter1.view;
                if (baseView1 != null) {
                    String message = throwable.getMessage();
                    // A throwable without a message falls back to toString; for example, a bare
                    // IOException shows "java.io.IOException".
                    if (message == null) {
                        message = throwable.toString();
                    }
                    baseView1.showStatus(false, message, "");
                }
            }
        }
    }
}
