/*
 * Enqueues work through WorkManagerImpl, which this object must be at runtime. Both methods wrap
 * one request in a singleton list and enqueue a new WorkContinuationImpl built around it.
 * enqueueUniqueWork passes the caller's name and policy; enqueue passes no name and a fixed policy
 * of 2.
 */
package app.work;

import android.annotation.SuppressLint;

import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;

import java.util.Collections;
import java.util.List;

@SuppressLint({ "AddedAbstractMethod" })
public abstract class WorkManager
{
    public Operation enqueueUniqueWork(final String uniqueWorkName, final int policy, final OneTimeWorkRequest workRequest) {
        final List list = Collections.singletonList(workRequest);
        // Any subclass other than WorkManagerImpl makes this cast throw ClassCastException.
        final WorkManagerImpl workManagerImpl = (WorkManagerImpl)this;
        return new WorkContinuationImpl(workManagerImpl, uniqueWorkName, policy, list, null).enqueue();
    }
    
    public final Operation enqueue(final WorkRequest workRequest) {
        final List list = Collections.singletonList(workRequest);
        final WorkManagerImpl workManagerImpl = (WorkManagerImpl)this;
        if (list.isEmpty()) {
            throw new IllegalArgumentException("enqueue needs at least one WorkRequest.");
        }
        return new WorkContinuationImpl(workManagerImpl, null, 2, list, null).enqueue();
    }
}
