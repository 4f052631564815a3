/*
 * Three lifecycle callbacks, onStart, onStop and onDestroy, which LifecycleManager calls on
 * registered observers.
 */
package lifecycle;

public interface LifecycleObserver {

    void onStart();

    void onStop();

    void onDestroy();
}
