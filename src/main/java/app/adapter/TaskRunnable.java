package app.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.childcare.api.ApiHelper;

import au.com.dortelio.entity.MediaEntity;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Runs one of three deferred tasks, chosen by type. Each constructor fixes the type and how value,
 * first and second are cast.
 */
public final class TaskRunnable implements Runnable
{
    // Selects which of the three tasks this runnable performs
    public final int type;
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
                // Sends tracks only if curPos still equals c1() when the task runs, and only if
                // curPos is inside mediaItems.
                if (curPos == layoutManager.c1()) {
                    final ArrayList<MediaEntity> mItems = fragment.mediaItems;
                    // A null mediaItems list throws here instead of being skipped.
                    if (mItems == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mItems");
                        throw null;
                    }
                    if (curPos < mItems.size()) {
                        final ArrayList<MediaEntity> mItems2 = fragment.mediaItems;
                        if (mItems2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mItems");
                            throw null;
                        }
                        final Object item = mItems2.get(curPos);
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(item, "mItems[curPos]");
                        final MediaEntity mediaEntity = (MediaEntity)item;
                        // Items with no media type, or with type "Advertisement", send no tracks.
                        if (mediaEntity.getMediaType() != null && !kotlin.jvm.internal.Intrinsics.areEqual(mediaEntity.getMediaType(), "Advertisement")) {
                            ApiHelper.instance.sendTracks(mediaEntity.getId(), mediaEntity.getTracks());
                        }
                    }
                }
                return;
            }
            case 1: {
                // Type 1 forwards the dispatcher's a and b, plus the stored state, to the
                // listener's j.
                final sb.g_2.a_2 dispatcher = (sb.g_2.a_2)this.first;
                final sb.g_2 listener = (sb.g_2)this.second;
                final int state = this.value;
                Objects.requireNonNull(dispatcher);
                Objects.requireNonNull(listener);
                listener.j(dispatcher.a, dispatcher.b, state);
                return;
            }
            default: {
                final CopyOnWriteArraySet listeners = (CopyOnWriteArraySet)this.first;
                final int flag = this.value;
                final fd.p_2.a_2 event = (fd.p_2.a_2)this.second;
                // Type 2 iterates a copy-on-write set, so listeners added or removed during the
                // loop do not affect this pass.
                for (final fd.p_2.c_2 holder : (CopyOnWriteArraySet<fd.p_2.c_2>)listeners) {
                    if (!holder.d) {
                        // A flag of -1 means no flag is appended.
                        if (flag != -1) {
                            final fd.l_2.b_2 flags = holder.b;
                            fd.a_2.d(!flags.b);
                            flags.a.append(flag, true);
                        }
                        holder.c = true;
                        event.c(holder.a);
                    }
                }
                return;
            }
        }
    }
    
    public TaskRunnable(final int curPos, final LinearLayoutManager layoutManager, final HomeFragment fragment) {
        this.type = 0;
        this.value = curPos;
        this.first = layoutManager;
        this.second = fragment;
    }
    
    /**
     * This constructor sets type 2, even though its switch branch is the default case.
     */
    public TaskRunnable(final CopyOnWriteArraySet listeners, final int flag, final fd.p_2.a_2 event) {
        this.type = 2;
        this.first = listeners;
        this.value = flag;
        this.second = event;
    }
    
    public TaskRunnable(final sb.g_2.a_2 dispatcher, final sb.g_2 listener, final int state) {
        this.type = 1;
        this.first = dispatcher;
        this.second = listener;
        this.value = state;
    }
}
