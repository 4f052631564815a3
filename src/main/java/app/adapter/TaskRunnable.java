/*
 * Runnable that performs one of three deferred tasks, chosen by the constructor that built it:
 * reporting a media item's tracks once the home feed has settled on it, forwarding a DRM session
 * event to a listener, or sending a ListenerSet event. Each constructor packs its arguments into
 * the shared value, first and second fields, and run casts them back according to type, so these
 * must always come from the matching constructor.
 */
package app.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.childcare.api.ApiHelper;

import au.com.dortelio.entity.MediaEntity;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.ArrayList;
import java.util.Objects;

public final class TaskRunnable implements Runnable
{
    // Selects which of the three tasks this runnable performs
    public final int type;
    /**
     * Holds curPos for type 0, the DRM state for type 1 and the event flag for type 2.
     */
    public final int value;
    public final Object first;
    public final Object second;
    
    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                final int curPos = this.value;
                final LinearLayoutManager layoutManager = (LinearLayoutManager)this.first;
                final HomeFragment fragment = (HomeFragment)this.second;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Sends tracks only if curPos still equals findFirstVisibleItemPosition() when the task runs, and only if
                // curPos is inside mItems.
                if (curPos == layoutManager.findFirstVisibleItemPosition()) {
                    final ArrayList<MediaEntity> mItems = fragment.mItems;
                    // A null mItems list throws here instead of being skipped.
                    if (mItems == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mItems");
                        throw null;
                    }
                    // Example: with four items, curPos 3 is reported and curPos 4 is skipped.
                    if (curPos < mItems.size()) {
                        final ArrayList<MediaEntity> mItems2 = fragment.mItems;
                        if (mItems2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mItems");
                            throw null;
                        }
                        final Object item = mItems2.get(curPos);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(item, "mItems[curPos]");
                        final MediaEntity mediaEntity = (MediaEntity)item;
                        // Items with no media type, and advertisements, are never posted; for
                        // example an item whose media type is "Advertisement" is skipped even when
                        // it stays in view.
                        if (mediaEntity.getMediaType() != null && !kotlin.jvm.internal.Intrinsics.areEqual(mediaEntity.getMediaType(), "Advertisement")) {
                            ApiHelper.instance.postActivity(mediaEntity.getId(), mediaEntity.getTracks());
                        }
                    }
                }
                return;
            }
            case 1: {
                // Type 1 forwards the dispatcher's window index and media period id, plus the
                // stored state, to the listener's onDrmSessionAcquired.
                final DrmSessionEventListener.EventDispatcher dispatcher = (DrmSessionEventListener.EventDispatcher)this.first;
                final DrmSessionEventListener listener = (DrmSessionEventListener)this.second;
                final int state = this.value;
                // Both objects must be non-null; a null one throws before the listener is called.
                Objects.requireNonNull(dispatcher);
                Objects.requireNonNull(listener);
                listener.onDrmSessionAcquired(dispatcher.windowIndex, dispatcher.mediaPeriodId, state);
                return;
            }
            default: {
                // Any type other than 0 and 1 takes this branch.
                final ListenerSet listeners = (ListenerSet)this.first;
                final int flag = this.value;
                final ListenerSet.Event event = (ListenerSet.Event)this.second;
                // Type 2 delivers the event to every listener of the set; a flag of -1 means no
                // flag is recorded.
                listeners.sendEvent(flag, event);
                return;
            }
        }
    }
    
    /**
     * Builds type 0 with the position that run compares against the first visible item.
     */
    public TaskRunnable(final int curPos, final LinearLayoutManager layoutManager, final HomeFragment fragment) {
        this.type = 0;
        this.value = curPos;
        this.first = layoutManager;
        this.second = fragment;
    }
    
    /**
     * Builds type 2; value holds the flag passed to sendEvent.
     */
    public TaskRunnable(final ListenerSet listeners, final int flag, final ListenerSet.Event event) {
        this.type = 2;
        this.first = listeners;
        this.value = flag;
        this.second = event;
    }
    
    /**
     * Builds type 1; value holds the state passed to onDrmSessionAcquired.
     */
    public TaskRunnable(final DrmSessionEventListener.EventDispatcher dispatcher, final DrmSessionEventListener listener, final int state) {
        this.type = 1;
        this.first = dispatcher;
        this.second = listener;
        this.value = state;
    }
}
