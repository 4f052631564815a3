/*
 * Tracks whether a lifecycle has started or been destroyed and passes start, stop and destroy on
 * to registered observers. A newly added observer is called at once with the callback that matches
 * the current state. Observers are held weakly, and each broadcast iterates over a snapshot copy.
 */
package lifecycle;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.util.Util;

public class LifecycleManager implements ListenerRegistry {

    /**
     * The set is backed by a WeakHashMap, so an observer that nothing else references can drop out
     * without removeListener being called.
     */
    public final Set<LifecycleObserver> listeners = Collections.newSetFromMap(new WeakHashMap());

    public boolean started;
    public boolean destroyed;

    @Override
    public void addListener(LifecycleObserver listener) {
        this.listeners.add(listener);
        // Destroyed is checked before started, so it wins. A listener added before any start
        // receives onStop.
        if (this.destroyed) {
            listener.onDestroy();
        } else if (this.started) {
            listener.onStart();
        } else {
            listener.onStop();
        }

    }

    @Override
    public void removeListener(LifecycleObserver listener) {
        this.listeners.remove(listener);
    }

    public void start() {
        this.started = true;
        // The loop iterates over a snapshot copy, so listeners can add or remove themselves during
        // the callback without breaking the loop.
        Iterator iterator = Util.getSnapshot(this.listeners).iterator();

        while(iterator.hasNext()) {
            LifecycleObserver listener = (LifecycleObserver)iterator.next();
            listener.onStart();
        }

    }

    public void stop() {
        this.started = false;
        Iterator iterator = Util.getSnapshot(this.listeners).iterator();

        while(iterator.hasNext()) {
            LifecycleObserver listener = (LifecycleObserver)iterator.next();
            listener.onStop();
        }

    }

    public void destroy() {
        // The started flag is left as it is, but addListener checks destroyed first, so late
        // listeners still get onDestroy.
        this.destroyed = true;
        Iterator iterator = Util.getSnapshot(this.listeners).iterator();

        while(iterator.hasNext()) {
            LifecycleObserver listener = (LifecycleObserver)iterator.next();
            listener.onDestroy();
        }

    }
}
