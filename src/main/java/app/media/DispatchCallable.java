package app.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.util.Log;

import app.childcare.api.MediaUploader;
import app.messaging.AttendanceView;
import app.messaging.MessagingHelper;
import app.messaging.WakefulServiceHelper;
import app.settings.SettingFragment;

import au.com.dortelio.dao.AppDatabase;
import au.com.dortelio.entity.DbAccountEntity;
import au.com.dortelio.entity.MediaEntity;

import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * One Callable covers three tasks, chosen by kind, which the constructor sets. The constructor
 * also fixes the types of first and second.
 */
public final class DispatchCallable implements Callable
{
    public final int kind;
    public final Object first;
    public final Object second;

    @Override
    public final Object call() {
        switch (kind) {
            case 0: {
                Context ctx = (Context) first;
                MediaEntity item = (MediaEntity) second;
                return new MediaUploader().downloadMediaToGallery(ctx, item.getMediaUrl());
            }
            case 1: {
                SettingFragment fragment = (SettingFragment) first;
                DbAccountEntity account = (DbAccountEntity) second;
                int index = SettingFragment.DEFAULT_INDEX;
                AppDatabase db = fragment.database;
                // Throws if the fragment has no database. Otherwise the account is inserted and 1
                // is returned.
                Objects.requireNonNull(db);
                db.getAccountDao().insert(account);
                return 1;
            }
            default: {
                Context context = (Context) first;
                Intent intent = (Intent)second;

                Object lock = AttendanceView.lock;
                MessagingHelper messageManager = MessagingHelper.getInstance();
                if (Log.isLoggable("FirebaseMessaging", Log.DEBUG)) {
                    Log.d("FirebaseMessaging", "Starting service");
                }
                // The intent is queued before the service is started, so the service can take it
                // from pendingQueue.
                messageManager.pendingQueue.offer(intent);
                Intent targetIntent = new Intent("com.google.firebase.MESSAGING_EVENT");
                targetIntent.setPackage(context.getPackageName());
                String runningComponent;
                // The service class is resolved once under the helper's lock and cached in
                // serviceName. Later calls reuse it.
                synchronized (messageManager) {
                    runningComponent = messageManager.serviceName;
                    if (runningComponent == null) {
                        ResolveInfo resolveInfo2 = context.getPackageManager().resolveService(targetIntent, 0);
                        if (resolveInfo2 != null && resolveInfo2.serviceInfo != null) {
                            ServiceInfo serviceInfo = resolveInfo2.serviceInfo;
                            // Only a service inside this app's own package is accepted. Otherwise
                            // the intent stays limited to the package alone.
                            if (context.getPackageName().equals(serviceInfo.packageName) && serviceInfo.name != null) {
                                // A leading dot means the name is relative to the package. For
                                // example, package "pkg" and ".Svc" give "pkg.Svc".
                                if (serviceInfo.name.startsWith(".")) {
                                    runningComponent = context.getPackageName() + serviceInfo.name;
                                } else {
                                    runningComponent = serviceInfo.name;
                                }
                                messageManager.serviceName = runningComponent;
                            } else {
                                Log.e("FirebaseMessaging", "Error resolving target intent service, skipping classname enforcement. Resolved service was: " + serviceInfo.packageName + "/" + serviceInfo.name);
                                runningComponent = null;
                            }
                        } else {
                            Log.e("FirebaseMessaging", "Failed to resolve target intent service, skipping classname enforcement");
                            runningComponent = null;
                        }
                    }
                }
                // Without a class name, the intent is resolved by action and package only.
                if (runningComponent != null) {
                    if (Log.isLoggable("FirebaseMessaging", 3)) {
                        Log.d("FirebaseMessaging", "Restricting intent to a specific service: " + runningComponent);
                    }
                    targetIntent.setClassName(context.getPackageName(), runningComponent);
                }
                int status;
                try {
                    ComponentName cn;
                    // Without the wake lock permission, the service is started plainly and may run
                    // late.
                    if (messageManager.hasWakeLockPermission(context)) {
                        cn = WakefulServiceHelper.startWakefulService(context, targetIntent);
                    } else {
                        cn = context.startService(targetIntent);
                        Log.d("FirebaseMessaging", "Missing wake lock permission, service start may be delayed");
                    }
                    // Status codes: -1 means started, 404 means no service was found, 401 means a
                    // SecurityException, and 402 means the start was refused in the background.
                    if (cn != null) {
                        status = -1;
                    } else {
                        Log.e("FirebaseMessaging", "Error while delivering the message: ServiceIntent not found.");
                        status = 404;
                    }
                } catch (SecurityException ex) {
                    Log.e("FirebaseMessaging", "Error while delivering the message to the serviceIntent", ex);
                    status = 401;
                } catch (IllegalStateException ex) {
                    Log.e("FirebaseMessaging", "Failed to start service while in background: " + ex);
                    status = 402;
                }
                return status;
            }
        }
    }

    public DispatchCallable(final Context ctx, final MediaEntity item) {
        kind = 0;
        first = ctx;
        second = item;
    }

    public DispatchCallable(final SettingFragment fragment, final DbAccountEntity account) {
        kind = 1;
        first = fragment;
        second = account;
    }

    public DispatchCallable(final Context context, final Intent intent) {
        kind = 2;
        first = context;
        second = intent;
    }
}
