/*
 * Glide ConnectivityMonitor whose start, stop and destroy callbacks do nothing.
 */
package lifecycle;

public class NoOpLifecycleListener implements com.bumptech.glide.manager.ConnectivityMonitor {


    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

}
