/*
 * Ties an owner's membership in the shared ScreenWakeManager to lifecycle start and stop. Starting
 * adds the owner and registers the manager's monitor if it is not yet registered. Stopping removes
 * the owner and unregisters the monitor once no owners remain. Both steps run while holding the
 * manager's lock, so concurrent owners see a consistent registered flag.
 */
package lifecycle;

import android.content.Context;

public final class WakeLockLifecycleListener implements LifecycleListener {

    public final LifecycleListener.WakeLockOwner owner;
    public final Context appContext;

    public WakeLockLifecycleListener(Context context, LifecycleListener.WakeLockOwner owner) {
        // Keeps the application context, so this listener holds no reference to a shorter-lived
        // context.
        this.appContext = context.getApplicationContext();
        this.owner = owner;
    }

    @Override
    public void onStart() {
        ScreenWakeManager screenWakeManager = ScreenWakeManager.getInstance(this.appContext);
        synchronized(screenWakeManager) {
            screenWakeManager.listeners.add(this.owner);
            if (!screenWakeManager.registered && !screenWakeManager.listeners.isEmpty()) {
                // The registered flag stores whatever register() returns, so a false result makes
                // the next onStart try again.
                screenWakeManager.registered = screenWakeManager.monitor.register();
            }

        }
    }

    @Override
    public void onStop() {
        ScreenWakeManager screenWakeManager = ScreenWakeManager.getInstance(this.appContext);
        synchronized(screenWakeManager) {
            screenWakeManager.listeners.remove(this.owner);
            // The monitor is unregistered only when the last owner leaves and it is currently
            // registered.
            if (screenWakeManager.registered && screenWakeManager.listeners.isEmpty()) {
                screenWakeManager.monitor.unregister();
                screenWakeManager.registered = false;
            }

        }
    }

    @Override
    public void onDestroy() {}
}
