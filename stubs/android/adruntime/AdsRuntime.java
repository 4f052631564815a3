package adruntime;

import android.os.HandlerThread;

import adoverlay.AdActions;

/**
 * Stand-in for a Google Mobile Ads SDK internal that the copies in app/multidex use (plain
 * stand-in: no ads are served here): the ads runtime singleton with its action launcher and its
 * thread.
 */
public class AdsRuntime {
    public static final AdsRuntime instance = new AdsRuntime();

    public final AdActions actions = new AdActions();
    public final HandlerThread threads;

    private AdsRuntime() {
        threads = new HandlerThread("AdsRuntime");
        threads.start();
    }
}
