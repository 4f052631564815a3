package app.work3;

import android.content.Context;
import android.os.PowerManager;

import java.util.WeakHashMap;

public class WakeLocks
{
    public static final String TAG = i2.i_2.e("WakeLocks");
    public static final WeakHashMap<PowerManager.WakeLock, String> activeWakeLocks = new WeakHashMap<>();
    
    public static PowerManager.WakeLock newWakeLock(Context context, String tag) {
        PowerManager powerManager = (PowerManager)context.getApplicationContext().getSystemService("power");
        final String value = "WorkManager: " + tag;
        // Level 1 is a partial wake lock, which keeps the CPU running while the screen may turn
        // off.
        final PowerManager.WakeLock wakeLock = powerManager.newWakeLock(1, value);
        final WeakHashMap<PowerManager.WakeLock, String> activeWakeLocks2 = WakeLocks.activeWakeLocks;
        // The registry is shared across threads, so every access holds its monitor; weak keys let
        // unreferenced locks drop out.
        synchronized (activeWakeLocks2) {
            activeWakeLocks2.put(wakeLock, value);
            return wakeLock;
        }
    }
}
