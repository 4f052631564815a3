/*
 * Looks up a work spec by id and, when it has constraints, records it in the dispatcher's shared
 * state while holding the dispatcher's lock.
 */
package app.work.foreground;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.SystemForegroundDispatcher;

import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;

public class ForegroundStateRunnable implements Runnable {
    public final SystemForegroundDispatcher processor;
    public final WorkDatabase database;
    public final String workSpecId;

    public ForegroundStateRunnable(SystemForegroundDispatcher processor,
            WorkDatabase database,
            String workSpecId) {

        this.processor = processor;
        this.database = database;
        this.workSpecId = workSpecId;
    }

    @Override
    public void run() {
        WorkSpecDao dao = database.workSpecDao();
        WorkSpec workSpec = dao.getWorkSpec(workSpecId);
        // Only a found work spec that has constraints gets tracked
        if (workSpec == null || !workSpec.hasConstraints()) return;
        // The database read happens before locking. The put into B, the add to C and the D.b call
        // with C then happen together while processor.y is held.
        synchronized (processor.y) {
            processor.B.put(workSpecId, workSpec);
            processor.C.add(workSpec);
            processor.D.b(processor.C);
        }
    }
}
