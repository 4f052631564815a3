package app.work4;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import wg.a_2;

public class ConstraintWorkerRunnable implements Runnable {

    public final ConstraintTrackingWorker worker;
    public final a_2 completer;

    public ConstraintWorkerRunnable(ConstraintTrackingWorker worker, a_2 completer) {
        this.worker = worker;
        this.completer = completer;
    }

    @Override
    public void run() {
        ConstraintTrackingWorker thisRef = worker;
        a_2 c = completer;
        // The flag is read and acted on under the same lock, so the check and the chosen call
        // happen as one step.
        synchronized (thisRef.B) {
            if (thisRef.C) {
                thisRef.c();
            } else {
                thisRef.D.m(c);
            }
        }
    }

}
