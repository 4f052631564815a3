package app.work.foreground;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.a_2;

import model.WorkSpec;
import model.WorkSpecDao;

/**
 * Records one work spec in the processor's state, keyed by the id given at construction.
 */
public class ForegroundStateRunnable implements Runnable {
    public final a_2 processor;
    public final WorkDatabase database;
    public final String workSpecId;

    public ForegroundStateRunnable(a_2 processor,
            WorkDatabase database,
            String workSpecId) {

        this.processor = processor;
        this.database = database;
        this.workSpecId = workSpecId;
    }

    @Override
    public void run() {
        WorkSpecDao dao = database.u();
        WorkSpec workSpec = dao.i(workSpecId);
        // Only a found work spec that passes the check gets tracked
        if (workSpec == null || !workSpec.b()) return;
        // B, C and the call on D change together under y, so no other holder of that lock sees
        // them out of step.
        synchronized (processor.y) {
            processor.B.put(workSpecId, workSpec);
            processor.C.add(workSpec);
            processor.D.b(processor.C);
        }
    }
}
