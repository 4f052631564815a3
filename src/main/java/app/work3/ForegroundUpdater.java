/*
 * Implements WorkManager's ForegroundUpdater. setForegroundAsync returns a future at once and does
 * its work on the task executor thread. That thread reads the work spec's state and marks the work
 * as foreground in the ForegroundProcessor. It then starts the system foreground service with an
 * intent built from the spec's generational id and the given ForegroundInfo. The future completes
 * with null on success or cancellation, and with the thrown error otherwise.
 */
package app.work3;

import android.content.Context;

import androidx.work.ForegroundInfo;
import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.ForegroundProcessor;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.impl.model.WorkSpecKt;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public class ForegroundUpdater implements androidx.work.ForegroundUpdater
{
    public final WorkSpecDao workSpecDao;
    public final ForegroundProcessor processor;
    public final TaskExecutor taskExecutor;
    
    public ForegroundUpdater(final WorkDatabase workDatabase, final ForegroundProcessor processor, final TaskExecutor taskExecutor) {
        this.processor = processor;
        this.taskExecutor = taskExecutor;
        // The DAO is fetched once here and reused by every setForegroundAsync call.
        this.workSpecDao = workDatabase.workSpecDao();
    }
    
    @Override
    public ListenableFuture<Void> setForegroundAsync(final Context context, final UUID uuid, final ForegroundInfo progress) {
        // Settable from the task thread, so the caller gets an unfinished future that completes
        // later.
        final SettableFuture<Void> future = SettableFuture.create();
        this.taskExecutor.executeOnTaskThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only act while the future has not been cancelled
                    if (!future.isCancelled()) {
                        final String string = uuid.toString();
                        // The state is looked up by the string form of the work's UUID.
                        final WorkInfo.State state = workSpecDao.getState(string);
                        // A missing spec, or a finished state, fails the future with
                        // this error instead of starting foreground work.
                        if (state == null || state.isFinished()) {
                            throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                        }
                        // The processor is told first; the service intent then needs the full
                        // spec, which is read again to get its generational id.
                        processor.startForeground(string, progress);
                        context.startService(SystemForegroundDispatcher.createStartForegroundIntent(context, WorkSpecKt.generationalId(workSpecDao.getWorkSpec(string)), progress));
                    }
                    // This also completes with null after cancellation, so callers never wait
                    // forever; any thrown error goes to setException(t) instead.
                    future.set(null);
                }
                catch (Throwable t) {
                    future.setException(t);
                }
            }
        });
        // Returned before the task has run, so callers must wait on it or add a listener to see
        // the outcome.
        return future;
    }
    
    static {
        Logger.tagWithPrefix("WMFgUpdater");
    }
}
