/*
 * Holds one process-wide map from string keys to Long timestamps, shared through a static field.
 */
package app.childcare.api;

import java.util.HashMap;

public final class TimeCache {
    public static final app.childcare.api.TimeCache NONE = null;
    public static java.util.HashMap<java.lang.String, java.lang.Long> timestamps = new HashMap<>();
    
    public TimeCache() {
        super();
    }
}
