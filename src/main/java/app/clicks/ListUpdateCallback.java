/*
 * Serves two callbacks, and the constructor decides which one works. accept handles the result of
 * saving a board list for BoardListPresenter, and invoke reports a position discontinuity to an
 * ExoPlayer AnalyticsListener. Each method casts the fields to its own constructor's classes, so
 * calling the other method throws ClassCastException.
 */
package app.clicks;

import au.com.dortelio.entity.BaseEntity;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.Objects;
import io.reactivex.rxjava3.functions.Consumer;

public final class ListUpdateCallback implements Consumer, ListenerSet.Event {
    public final Object listId;
    public final Object presenter;
    public final int position;
    public final Object listName;

    public ListUpdateCallback(String listId, BoardListPresenter presenter, int position, String listName) {
        this.listId = listId;
        this.presenter = presenter;
        this.position = position;
        this.listName = listName;
    }

    public ListUpdateCallback(AnalyticsListener.EventTime listId, int position, Player.PositionInfo listName, Player.PositionInfo presenter) {
        this.listId = listId;
        this.position = position;
        this.listName = listName;
        this.presenter = presenter;
    }

    @Override
    public void accept(Object value) {
        String listId = (String) this.listId;
        BoardListPresenter presenter = (BoardListPresenter) this.presenter;
        int position = this.position;
        String listName = (String) this.listName;
        BaseEntity entity = (BaseEntity) value;
        // an empty list id means a new list was added rather than an existing one updated
        if (listId.length() == 0) {
            BoardListView view = presenter.view;
            if (view != null) {
                // setLoading gets true only when the result is exactly "list_added". A null result
                // gives false.
                view.setLoading(Objects.equals(entity.getResult(), "list_added"));
            }
        } else {
            BoardListView view = presenter.view;
            if (view != null) {
                // success is true only when the result equals "list_updated".
                view.onListUpdated(position, listName, Objects.equals(entity.getResult(), "list_updated"));
            }
        }
        // hideProgress runs after either branch. Each access reads presenter.view again and is
        // skipped when it is null.
        BoardListView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }

    @Override
    public void invoke(Object value) {
        AnalyticsListener listener = (AnalyticsListener) value;
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.listId;
        // The overload taking only the reason is called before the one with both positions, and
        // position serves as the reason in both.
        listener.onPositionDiscontinuity(eventTime, this.position);
        listener.onPositionDiscontinuity(eventTime, (Player.PositionInfo) this.listName,
                (Player.PositionInfo) this.presenter, this.position);
    }
}
