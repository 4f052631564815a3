/*
 * Adds and removes LifecycleObserver instances; LifecycleManager implements this contract.
 */
package lifecycle;

public interface ListenerRegistry {
    void addListener(LifecycleObserver lifecycleObserver);
    void removeListener(LifecycleObserver lifecycleObserver);
}
