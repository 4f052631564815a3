/*
 * Acts as an RxJava success consumer for TimelinePresenter and picks its behaviour from the type
 * given at construction. With type 0, the emitted SettingEntity turns the unread indicator on when
 * getUnreadMessage() is above zero: 3 shows it and 0 hides it. Any other type ignores the emitted
 * BaseEntity and asks the view to refresh its list.
 */
package app.media2;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.SettingEntity;

public final class ResultConsumer implements Consumer {
    // 0: settings result updates the unread indicator; otherwise the list is refreshed.
    public final int type;
    public final TimelinePresenter presenter;

    public ResultConsumer(TimelinePresenter presenter, int type) {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0: {
                TimelinePresenter timelinePresenter = this.presenter;
                SettingEntity settingEntity = (SettingEntity) obj;
                Intrinsics.checkNotNullParameter(timelinePresenter, "this$0");
                TimelineView timelineView = (TimelineView) timelinePresenter.view;
                // When the presenter's view is null, the result is dropped.
                if (timelineView != null) {
                    timelineView.setUnreadIndicator(settingEntity.getUnreadMessage() > 0);
                }
                return;
            }
            default: {
                TimelinePresenter timelinePresenter2 = this.presenter;
                BaseEntity baseEntity = (BaseEntity) obj;
                Intrinsics.checkNotNullParameter(timelinePresenter2, "this$0");
                TimelineView timelineView2 = (TimelineView) timelinePresenter2.view;
                if (timelineView2 != null) {
                    timelineView2.refreshList();
                }
                return;
            }
        }
    }
}
