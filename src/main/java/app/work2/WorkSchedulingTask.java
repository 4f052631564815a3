/*
 * Runnable that logs the work spec id at debug level and then hands the spec to the tracker's
 * scheduler when it runs.
 */
package app.work2;

import androidx.work.Logger;

import androidx.work.impl.model.WorkSpec;

public class WorkSchedulingTask implements Runnable {

        public final DelayedWorkTracker tracker;
        public final WorkSpec workSpec;

        public WorkSchedulingTask(DelayedWorkTracker tracker,WorkSpec workSpec) {
            this.tracker = tracker;
            this.workSpec = workSpec;
        }

        @Override
        public void run() {
            // Logging comes first, so the id is recorded even if schedule throws.
            Logger.get().debug(DelayedWorkTracker.TAG, String.format("Scheduling work %s", workSpec.id));
            tracker.scheduler.schedule(workSpec);
        }
    }
