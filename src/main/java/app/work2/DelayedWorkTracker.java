/*
 * Holds the scheduler, the task executor and a map from string keys to runnables;
 * WorkSchedulingTask uses the scheduler held here to schedule a WorkSpec.
 */
package app.work2;

import androidx.work.Logger;

import java.util.HashMap;
import java.util.Map;

import androidx.work.impl.Scheduler;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

public class DelayedWorkTracker {

    /**
     * Log tag with the WorkManager prefix, also used by WorkSchedulingTask's debug message.
     */
    public static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    public final Scheduler scheduler;

    public final TaskExecutor executor;

    public final Map<String, Runnable> runnables;

    public DelayedWorkTracker(Scheduler scheduler, TaskExecutor executor) {
        this.scheduler = scheduler;
        this.executor = executor;
        this.runnables = new HashMap<>();
    }
}
