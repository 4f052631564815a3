/*
 * Runs one step for a ConstraintTrackingWorker while holding the lock on its B field: if the
 * worker's C flag is set it calls c(), otherwise it passes the stored future to D.m.
 */
package app.work4;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

public class ConstraintWorkerRunnable implements Runnable {

    public final ConstraintTrackingWorker worker;
    public final ListenableFuture completer;

    public ConstraintWorkerRunnable(ConstraintTrackingWorker worker, ListenableFuture completer) {
        this.worker = worker;
        this.completer = completer;
    }

    @Override
    public void run() {
        ConstraintTrackingWorker thisRef = worker;
        ListenableFuture c = completer;
        synchronized (thisRef.B) {
            if (thisRef.C) {
                thisRef.c();
            } else {
                thisRef.D.m(c);
            }
        }
    }

}
