/*
 * Creates threads named with a prefix and a counter shared by every thread this factory makes:
 * "WM.task-" when useWmPrefix is set, otherwise "androidx.work-". The configuration argument is
 * not stored.
 */
package app.work;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class WorkThreadFactory implements ThreadFactory
{
    public final boolean useWmPrefix;
    public final AtomicInteger threadCounter;
    
    public WorkThreadFactory(final androidx.work.Configuration owner, final boolean useWmPrefix) {
        this.useWmPrefix = useWmPrefix;
        this.threadCounter = new AtomicInteger(0);
    }
    
    @Override
    public Thread newThread(final Runnable runnable) {
        final boolean useWmPrefix = this.useWmPrefix;
        String s = "androidx.work-";
        if (useWmPrefix) {
            s = "WM.task-";
        }
        // incrementAndGet is atomic and starts at 1, so concurrent calls still get distinct names,
        // such as WM.task-1 and WM.task-2.
        return new Thread(runnable, s + this.threadCounter.incrementAndGet());
    }
}
