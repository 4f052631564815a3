package app.work3;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import app.work.d_2;
import app.work.e_2;

import java.util.UUID;

public class ForegroundUpdater implements e_2
{
    public final r2.q_2 workSpecDao;
    public final q2.a_2 processor;
    public final u2.a_2 taskExecutor;
    
    public ForegroundUpdater(final WorkDatabase workDatabase, final q2.a_2 processor, final u2.a_2 taskExecutor) {
        this.processor = processor;
        this.taskExecutor = taskExecutor;
        this.workSpecDao = workDatabase.u();
    }
    
    @Override
    public wg.a_2<Void> a(final Context context, final UUID uuid, final d_2 progress) {
        final t2.c_2 future = new t2.c_2();
        ((u2.b_2) this.taskExecutor).a.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only act while the future has not been cancelled
                    if (!(future.v instanceof t2.a_2.c_2)) {
                        final String string = uuid.toString();
                        final androidx.work.f_2 state = ((r2.r_2) workSpecDao).f(string);
                        // A missing spec, or a state for which b() holds, fails the future with
                        // this error instead of starting foreground work.
                        if (state == null || state.b()) {
                            throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                        }
                        ((j2.c_2) processor).f(string, progress);
                        // The processor is told first, then the service starts with the same id
                        // and progress.
                        context.startService(androidx.work.impl.foreground.a_2.a(context, string, progress));
                    }
                    // This also completes with null after cancellation, so callers never wait
                    // forever; any thrown error goes to l(t) instead.
                    future.k(null);
                }
                catch (Throwable t) {
                    future.l(t);
                }
            }
        });
        return future;
    }
    
    static {
        i2.i_2.e("WMFgUpdater");
    }
}
