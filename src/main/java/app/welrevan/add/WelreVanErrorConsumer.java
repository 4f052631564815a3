/*
 * RxJava error consumer for WelreVanPresenter's save request: for both index values it tells the
 * attached WelreVanView that the save failed, ignoring the Throwable itself.
 */
package app.welrevan.add;

import io.reactivex.rxjava3.functions.Consumer;

public final class WelreVanErrorConsumer
        implements Consumer {
    /**
     * Chooses the branch; as the code stands, 0 and any other value behave the same.
     */
    public final int index;
    public final WelreVanPresenter presenter;

    @Override
    public final void accept(Object obj) {
        switch (index) {
            case 0: {

                WelreVanPresenter presenter = this.presenter;
                Throwable th = (Throwable)obj;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                // A detached view (null) means the error is dropped with no further handling.
                WelreVanView welreVanView = (WelreVanView) presenter.view;
                if (welreVanView != null) {
                    welreVanView.showSaveResult(false);
                    break;
                }
                break;
            }
            default: {

                WelreVanPresenter presenter = this.presenter;
                Throwable th = (Throwable)obj;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                // saveMeeting passes index 1, so its errors reach this branch.
                WelreVanView welreVanView = (WelreVanView) presenter.view;
                if (welreVanView != null) {
                    welreVanView.showSaveResult(false);
                    break;
                }
                break;
            }
        }
    }

    public WelreVanErrorConsumer(
            WelreVanPresenter presenter, int index) {
        this.index = index;
        this.presenter = presenter;
    }
}
