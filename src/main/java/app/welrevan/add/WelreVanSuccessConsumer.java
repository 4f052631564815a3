/*
 * RxJava success consumer that turns the server's BaseEntity reply into a boolean for
 * WelreVanView. Index 0 counts a result of "added" as success, and any other index counts
 * "updated". A null entity or any other result reports false, and nothing happens when no view is
 * attached.
 */
package app.welrevan.add;

import au.com.dortelio.entity.BaseEntity;
import io.reactivex.rxjava3.functions.Consumer;

public final class WelreVanSuccessConsumer
        implements Consumer {
    /**
     * saveMeeting passes 1, so its replies are judged against "updated".
     */
    public final int index;
    public final WelreVanPresenter presenter;

    @Override
    public final void accept(Object obj) {
        switch (index) {
            case 0: {

                WelreVanPresenter presenter = this.presenter;
                BaseEntity baseEntity = (BaseEntity) obj;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                WelreVanView welreVanView = (WelreVanView) presenter.view;
                if (welreVanView != null) {
                    // The comparison is exact and case-sensitive: "Added" or "added " reports
                    // false.
                    welreVanView.showSaveResult(kotlin.jvm.internal.Intrinsics.areEqual(
                            baseEntity == null ? null : baseEntity.getResult(), "added"));
                }
                break;
            }
            default: {

                WelreVanPresenter presenter = this.presenter;
                BaseEntity baseEntity = (BaseEntity) obj;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                WelreVanView welreVanView = (WelreVanView) presenter.view;
                if (welreVanView != null) {
                    // Same check as above, but with the other expected result string.
                    welreVanView.showSaveResult(kotlin.jvm.internal.Intrinsics.areEqual(
                            baseEntity == null ? null : baseEntity.getResult(), "updated"));
                }
                break;
            }
        }
    }

    public WelreVanSuccessConsumer(
            WelreVanPresenter presenter, int index) {
        this.index = index;
        this.presenter = presenter;
    }
}
