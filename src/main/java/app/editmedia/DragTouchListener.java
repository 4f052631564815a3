/*
 * One touch listener class serves two uses, chosen by the constructor that built it. The kind
 * field records the choice, and the two Object fields hold the typed pair that onTouch casts back.
 * Kind 0 starts a drag of a media row as soon as a finger touches down. Kind 1 drives a
 * DragScrollBar handle from touch events.
 */
package app.editmedia;

import android.view.MotionEvent;
import android.view.View;

import com.turingtechnologies.materialscrollbar.DragScrollBar;
import com.turingtechnologies.materialscrollbar.Handle;
import com.turingtechnologies.materialscrollbar.ScrollHelper;

import kotlin.jvm.internal.Intrinsics;

public final class DragTouchListener implements View.OnTouchListener {
    // 0: drag of a media item, 1: drag of the scroll bar handle
    public final int kind;
    public final Object first;
    public final Object second;

    public DragTouchListener(DragScrollBar scrollBar, Handle handle) {
        this.kind = 1;
        this.first = scrollBar;
        this.second = handle;
    }

    public DragTouchListener(MediaAdapter adapter, MediaAdapter.MediaViewHolder holder) {
        this.kind = 0;
        this.first = adapter;
        this.second = holder;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                MediaAdapter mediaAdapter = (MediaAdapter) this.first;
                MediaAdapter.MediaViewHolder mediaViewHolder = (MediaAdapter.MediaViewHolder) this.second;
                Intrinsics.checkNotNullParameter(mediaAdapter, "this$0");
                Intrinsics.checkNotNullParameter(mediaViewHolder, "$holder");
                Intrinsics.checkNotNullParameter(motionEvent, "event");
                // Action 0 is ACTION_DOWN, so the drag begins the moment the finger touches;
                // returning false lets the event continue to other handlers.
                if (motionEvent.getActionMasked() == 0) {
                    mediaAdapter.callback.startItemDrag(mediaViewHolder);
                }
                return false;
            default:
                DragScrollBar dragScrollBar = (DragScrollBar) this.first;
                final Handle handle = (Handle) this.second;
                int i = DragScrollBar.a0;
                if (dragScrollBar.F) {
                    return false;
                }
                boolean touchesHandle = dragScrollBar.m(motionEvent);
                // Only a down event that m rejects is left unhandled; every other event is
                // consumed below.
                if (motionEvent.getAction() != MotionEvent.ACTION_DOWN || touchesHandle) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && touchesHandle) {
                        dragScrollBar.W = true;
                        // V is the touch offset from the handle's vertical centre, and U blends V
                        // with the raw offset y by the handle's position ratio. Example: a track
                        // of 500 and a handle of 100 placed at y 200 give a ratio of 0.5; a touch
                        // at 250 gives y 50, V 0 and U 25.
                        dragScrollBar.V = (motionEvent.getY() - handle.getY()) - (handle.getLayoutParams().height / 2);
                        float y = motionEvent.getY() - handle.getY();
                        float y2 = handle.getY();
                        ScrollHelper scrollHelper = dragScrollBar.J;
                        float height = y2 / (scrollHelper.track.getHeight() - scrollHelper.track.handle.getHeight());
                        dragScrollBar.U = (dragScrollBar.V * (1.0f - height)) + (y * height);
                    }
                    // Action 2 is ACTION_MOVE. Only a down or move while W is set takes the e and
                    // b path; any other action, such as lifting the finger, clears W between the
                    // calls to g and c.
                    if ((motionEvent.getAction() != 2 && motionEvent.getAction() != 0) || !dragScrollBar.W) {
                        dragScrollBar.g();
                        dragScrollBar.W = false;
                        dragScrollBar.c();
                    } else {
                        dragScrollBar.e(motionEvent);
                        dragScrollBar.b();
                    }
                    dragScrollBar.performClick();
                    return true;
                }
                return false;
        }
    }
}
