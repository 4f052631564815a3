/*
 * Wraps a foreground service, a notification id and a notification so that posting it can be
 * handed off as a Runnable and run later.
 */
package app.work.foreground;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.work.impl.foreground.SystemForegroundService;

/**
 * The {@link Runnable} responsible for posting a notification through the
 * service's notification manager.
 */
public class NotifyRunnable implements Runnable {

    public final SystemForegroundService service;
    public final int notificationId;
    public final Notification notification;

    public NotifyRunnable(
            SystemForegroundService service, int notificationId,
            Notification notification) {
        this.service = service;
        this.notificationId = notificationId;
        this.notification = notification;
    }

    /**
     * Posting with an id that is already shown replaces that notification, so repeated runs update
     * one notification instead of adding new ones.
     */
    @Override
    public void run() {
        ((NotificationManager) service.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
    }
}
