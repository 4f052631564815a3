package app.clicks;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * accept needs the String and BoardListPresenter constructor, and invoke branches on
 * type. Calling a method on an instance built for another throws ClassCastException. The copied
 * library callback of type 1 (datatransport's Uploader rescheduling) reaches no public API and is
 * left out (README).
 */
public final class RequestCallback implements Consumer, ListenerSet.Event {
    // selects which of the callbacks below this instance serves
    public final int type;
    public final int position;
    public final Object listId;
    public final Object presenter;

    public RequestCallback(int position, Player.PositionInfo listId, Player.PositionInfo presenter) {
        this.type = 2;
        this.position = position;
        this.listId = listId;
        this.presenter = presenter;
    }

    public RequestCallback(String listId, BoardListPresenter presenter, int position) {
        this.type = 0;
        this.listId = listId;
        this.presenter = presenter;
        this.position = position;
    }

    public RequestCallback(AnalyticsListener.EventTime listId, MediaItem presenter, int position) {
        this.type = 3;
        this.listId = listId;
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public void accept(Object value) {
        String listId = (String) this.listId;
        BoardListPresenter presenter = (BoardListPresenter) this.presenter;
        int position = this.position;
        // This makes the same split on an empty list id as ListUpdateCallback.b, but it always
        // reports false and an empty list name.
        if (listId.length() == 0) {
            BoardListView view = presenter.view;
            if (view != null) {
                view.setLoading(false);
            }
        } else {
            BoardListView view = presenter.view;
            if (view != null) {
                view.onListUpdated(position, "", false);
            }
        }
        BoardListView view = presenter.view;
        if (view != null) {
            view.setLoading(false);
        }
        BoardListView baseView = presenter.view;
        if (baseView != null) {
            baseView.hideProgress();
        }
    }

    @Override
    public void invoke(Object value) {
        switch (this.type) {
            case 2: {
                Player.PositionInfo oldPosition = (Player.PositionInfo) this.listId;
                Player.PositionInfo newPosition = (Player.PositionInfo) this.presenter;
                Player.Listener listener = (Player.Listener) value;
                // The reason alone is passed before both positions are passed with the same
                // reason.
                listener.onPositionDiscontinuity(this.position);
                listener.onPositionDiscontinuity(oldPosition, newPosition, this.position);
                break;
            }
            default:
                ((AnalyticsListener) value).onMediaItemTransition((AnalyticsListener.EventTime) this.listId,
                        (MediaItem) this.presenter, this.position);
                break;
        }
    }
}
