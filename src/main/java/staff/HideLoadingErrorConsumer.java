/*
 * Consumer that ignores the value it receives and hides progress on the StaffDetailsPresenter's
 * view if one is attached. Type 0 and every other type run identical steps.
 */
package staff;

import io.reactivex.rxjava3.functions.Consumer;

public final class HideLoadingErrorConsumer implements Consumer {
    public final StaffDetailsPresenter presenter;
    public final int type;

    public HideLoadingErrorConsumer(StaffDetailsPresenter staffPresenter, int i) {
        this.type = i;
        this.presenter = staffPresenter;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                StaffDetailsPresenter presenter = this.presenter;
                // checkNotNullParameter throws if the presenter is null, so the consumer must be
                // built with a non-null presenter.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                StaffDetailsView view = (StaffDetailsView) presenter.view;
                if (view != null) {
                    view.hideProgress();
                    return;
                }
                return;
            default:
                StaffDetailsPresenter presenter2 = this.presenter;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter2, "this$0");
                StaffDetailsView view2 = (StaffDetailsView) presenter2.view;
                if (view2 != null) {
                    view2.hideProgress();
                    return;
                }
                return;
        }
    }
}
