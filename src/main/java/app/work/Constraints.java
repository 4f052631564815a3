/*
 * Holds the device conditions that background work waits for: network type, charging, idle,
 * battery and storage state, and content URI triggers with their delays. The builder carries only
 * network type and triggers. The builder constructor takes those two and leaves every flag false,
 * while the copy constructor copies the flags, network type and triggers but leaves both delays at
 * -1. equals compares every field and hashCode mixes every field, so equal instances give equal
 * hashes.
 */
package app.work;

import android.os.Build;

import androidx.work.NetworkType;

public final class Constraints
{
    /**
     * Built from an empty builder, so no network is required and there are no triggers.
     */
    public static final Constraints DEFAULT;
    /**
     * Every constructor sets both delays to -1, and no constructor takes them from its argument.
     */
    public long contentTriggerMaxDelayMillis;
    public long contentTriggerUpdateDelayMillis;
    public ContentUriTriggers contentUriTriggers;
    public boolean requiresBatteryNotLow;
    public boolean requiresCharging;
    public boolean requiresDeviceIdle;
    public boolean requiresStorageNotLow;
    public NetworkType state;
    
    static {
        final ConstraintsBuilder constraintsBuilder = new ConstraintsBuilder();
        DEFAULT = new Constraints(constraintsBuilder);
    }
    
    public Constraints() {
        this.requiresBatteryNotLow = false;
        this.requiresCharging = false;
        this.state = NetworkType.NOT_REQUIRED;
        this.requiresDeviceIdle = false;
        this.requiresStorageNotLow = false;
        this.contentTriggerUpdateDelayMillis = -1L;
        this.contentTriggerMaxDelayMillis = -1L;
        // A new empty trigger set makes hasContentUriTriggers false.
        this.contentUriTriggers = new ContentUriTriggers();
    }
    
    public Constraints(final ConstraintsBuilder constraintsBuilder) {
        this.requiresBatteryNotLow = false;
        this.requiresCharging = false;
        this.state = NetworkType.NOT_REQUIRED;
        this.requiresDeviceIdle = false;
        this.requiresStorageNotLow = false;
        this.contentTriggerUpdateDelayMillis = -1L;
        this.contentTriggerMaxDelayMillis = -1L;
        this.contentUriTriggers = new ContentUriTriggers();
        final int sdk_INT = Build.VERSION.SDK_INT;
        // These reassign the same false values; requiresBatteryNotLow keeps the false set above.
        this.requiresCharging = false;
        this.state = constraintsBuilder.state;
        this.requiresDeviceIdle = false;
        this.requiresStorageNotLow = false;
        // The builder's triggers are only taken on API 24 and up; below that the instance keeps
        // the empty set created above.
        if (sdk_INT >= 24) {
            this.contentUriTriggers = constraintsBuilder.contentUriTriggers;
            this.contentTriggerUpdateDelayMillis = -1L;
            this.contentTriggerMaxDelayMillis = -1L;
        }
    }
    
    public Constraints(final Constraints constraints) {
        this.requiresBatteryNotLow = false;
        this.requiresCharging = false;
        this.state = NetworkType.NOT_REQUIRED;
        this.requiresDeviceIdle = false;
        this.requiresStorageNotLow = false;
        this.contentTriggerUpdateDelayMillis = -1L;
        this.contentTriggerMaxDelayMillis = -1L;
        this.contentUriTriggers = new ContentUriTriggers();
        this.requiresBatteryNotLow = constraints.requiresBatteryNotLow;
        this.requiresCharging = constraints.requiresCharging;
        this.state = constraints.state;
        this.requiresDeviceIdle = constraints.requiresDeviceIdle;
        this.requiresStorageNotLow = constraints.requiresStorageNotLow;
        // The trigger object is shared with the source, not copied, so a change to it shows in
        // both instances.
        this.contentUriTriggers = constraints.contentUriTriggers;
    }
    
    public boolean hasContentUriTriggers() {
        // WorkRequest.build reads this when deciding whether an expedited request carries a
        // disallowed constraint.
        return this.contentUriTriggers.size() > 0;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Constraints.class != o.getClass()) {
            return false;
        }
        final Constraints constraints = (Constraints)o;
        return this.requiresBatteryNotLow == constraints.requiresBatteryNotLow && this.requiresCharging == constraints.requiresCharging && this.requiresDeviceIdle == constraints.requiresDeviceIdle && this.requiresStorageNotLow == constraints.requiresStorageNotLow && this.contentTriggerUpdateDelayMillis == constraints.contentTriggerUpdateDelayMillis && this.contentTriggerMaxDelayMillis == constraints.contentTriggerMaxDelayMillis && this.state == constraints.state && this.contentUriTriggers.equals(constraints.contentUriTriggers);
    }
    
    @Override
    public int hashCode() {
        final int hashCode = this.state.hashCode();
        // Each boolean adds 1 or 0 in turn, multiplying by 31 between terms, starting from the
        // network type's hash.
        final int n = ((((hashCode * 31 + (this.requiresBatteryNotLow ? 1 : 0)) * 31 + (this.requiresCharging ? 1 : 0)) * 31 + (this.requiresDeviceIdle ? 1 : 0)) * 31 + (this.requiresStorageNotLow ? 1 : 0)) * 31;
        final long contentTriggerUpdateDelayMillis = this.contentTriggerUpdateDelayMillis;
        final long contentTriggerMaxDelayMillis = this.contentTriggerMaxDelayMillis;
        // Each long is folded by xoring its high and low halves; for the default -1 this gives 0,
        // since the low 32 bits of 0xFFFFFFFF00000000 are all zero.
        return this.contentUriTriggers.hashCode() + ((n + (int)(contentTriggerUpdateDelayMillis ^ contentTriggerUpdateDelayMillis >>> 32)) * 31 + (int)(contentTriggerMaxDelayMillis ^ contentTriggerMaxDelayMillis >>> 32)) * 31;
    }
    
    /**
     * Carries only the two settings the builder constructor reads.
     */
    public static final class ConstraintsBuilder
    {
        public NetworkType state = NetworkType.NOT_REQUIRED;
        public ContentUriTriggers contentUriTriggers = new ContentUriTriggers();
    }
}
