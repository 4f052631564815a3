/*
 * Base for work requests, each made of a UUID, a WorkSpec and a tag set, and produced through a
 * builder. The builder starts with a random id, a WorkSpec keyed by that id and the worker class
 * name, and that class name as its first tag. build creates the request from the current state,
 * checks the constraints, then gives the builder a new id and a copied WorkSpec.
 */
package app.work;

import android.os.Build;

import androidx.work.ListenableWorker;

import androidx.work.OneTimeWorkRequest;
import androidx.work.impl.model.WorkSpec;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public abstract class WorkRequest
{
    public UUID id;
    public WorkSpec workSpec;
    public Set<String> tags;
    
    public WorkRequest(final UUID id, final WorkSpec workSpec, final Set<String> tags) {
        this.id = id;
        this.workSpec = workSpec;
        this.tags = tags;
    }
    
    public String getStringId() {
        return this.id.toString();
    }
    
    public abstract static class WorkRequestBuilder<B extends WorkRequestBuilder<?, ?>, W extends WorkRequest>
    {
        public Set<String> tags;
        public UUID id;
        public WorkSpec workSpec;
        
        public WorkRequestBuilder(final Class<? extends ListenableWorker> clazz) {
            this.tags = new HashSet<String>();
            this.id = UUID.randomUUID();
            this.workSpec = new WorkSpec(this.id.toString(), clazz.getName());
            this.tags.add(clazz.getName());
        }
        
        public final W build() {
            // Only OneTimeWorkRequest.Builder instances can build; any other builder subclass
            // fails this cast.
            final OneTimeWorkRequest.Builder builder = (OneTimeWorkRequest.Builder)this;
            final WorkRequest workRequest = new OneTimeWorkRequest(builder);
            final Constraints constraints = this.workSpec.constraints;
            int n = 0;
            // n becomes 1 for any constraint besides network and storage: content triggers on API
            // 24 and up, device idle, battery not low or charging.
            if ((Build.VERSION.SDK_INT >= 24 && constraints.hasContentUriTriggers()) || constraints.requiresDeviceIdle || constraints.requiresBatteryNotLow || constraints.requiresCharging) {
                n = 1;
            }
            // Example: expedited work that requires charging throws here, after the request object
            // was already constructed.
            if (this.workSpec.expedited && n != 0) {
                throw new IllegalArgumentException("Expedited jobs only support network and storage constraints");
            }
            // The builder moves to a new id and a copied WorkSpec carrying it, so building again
            // from the same builder gives a request with a different id.
            this.id = UUID.randomUUID();
            final WorkSpec workSpec = new WorkSpec(this.workSpec);
            this.workSpec = workSpec;
            workSpec.id = this.id.toString();
            return (W)workRequest;
        }
    }
}
