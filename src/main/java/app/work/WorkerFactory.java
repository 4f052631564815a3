/*
 * Creates a ListenableWorker by reflection from a class name, calling its (Context,
 * WorkerParameters) constructor. A missing class, a class that is not a ListenableWorker, or a
 * constructor that cannot be found or fails is logged and gives null instead of an exception. A
 * worker that has already been used is rejected with IllegalStateException.
 */
package app.work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.WorkerParameters;

public abstract class WorkerFactory
{
    public static final String TAG;
    
    static {
        TAG = Logger.tagWithPrefix("WorkerFactory");
    }
    
    public final ListenableWorker createWorkerByClassName(final Context context, final String s, final WorkerParameters workerParameters) {
        ListenableWorker newInstance = null;
        Class<? extends ListenableWorker> asSubclass;
        try {
            // asSubclass throws ClassCastException for a class that does not extend
            // ListenableWorker, and the catch below handles it the same way as a missing class.
            asSubclass = Class.forName(s).asSubclass(ListenableWorker.class);
        }
        catch (Throwable obj) {
            Logger.get().error(WorkerFactory.TAG, "Invalid class: " + s, obj);
            asSubclass = null;
        }
        if (asSubclass != null) {
            try {
                // Only a constructor with exactly these two parameter types is used; when none
                // exists, NoSuchMethodException is caught and null is returned.
                newInstance = asSubclass.getDeclaredConstructor(Context.class, WorkerParameters.class).newInstance(context, workerParameters);
            }
            catch (Throwable t2) {
                Logger.get().error(WorkerFactory.TAG, "Could not instantiate " + s, t2);
            }
        }
        if (newInstance != null && newInstance.isUsed()) {
            throw new IllegalStateException(String.format("WorkerFactory (%s) returned an instance of a ListenableWorker (%s) which has already been invoked. createWorker() must always return a new instance of a ListenableWorker.", this.getClass().getName(), s));
        }
        return newInstance;
    }
}
