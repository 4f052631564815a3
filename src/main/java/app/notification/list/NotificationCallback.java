/*
 * RxJava success consumer that reports a finished item request to the presenter's view by row
 * position. id selects the callback: 0 calls onItemRead, and any other value calls onItemDeleted.
 * The emitted value is ignored, and nothing happens when the presenter's view is null.
 */
package app.notification.list;

import io.reactivex.rxjava3.functions.Consumer;

public final class NotificationCallback implements Consumer {
    public final int id;
    public final NotificationListPresenter owner;
    public final int position;

    public NotificationCallback(NotificationListPresenter owner, int position, int id) {
        this.id = id;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void accept(Object it) {
        switch (id) {
            case 0: {
                NotificationListPresenter presenter = owner;
                var view = presenter.view;
                if (view != null) {
                    view.onItemRead(position);
                }
            }
            break;

            default: {
                NotificationListPresenter presenter = owner;
                var view = presenter.view;
                if (view != null) {
                    view.onItemDeleted(position);
                }
            }
            break;
        }
    }
}
