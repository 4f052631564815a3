/*
 * Wraps a foreground service and a notification id so that cancelling that notification can be
 * handed off as a Runnable and run later.
 */
package app.work.foreground;

import android.app.NotificationManager;
import android.content.Context;
import androidx.work.impl.foreground.SystemForegroundService;

/**
 * The {@link Runnable} that cancels a notification through the
 * service's notification manager.
 */
public class CancelNotificationRunnable implements Runnable {

    public final SystemForegroundService service;
    public final int notificationId;

    public CancelNotificationRunnable(
            SystemForegroundService service, int notificationId) {
        this.service = service;
        this.notificationId = notificationId;
    }

    /**
     * The notification manager is fetched from the service's application context when this runs,
     * not at construction.
     */
    @Override
    public void run() {
        ((NotificationManager) service.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }
}
