/*
 * GIF animation listener that calls prepareAndNavigate once the splash animation completes,
 * passing the flag fixed at construction.
 */
package app.splash;

import au.com.dortelio.ui.splash.SplashActivity;

import pl.droidsonroids.gif.AnimationListener;

import kotlin.jvm.internal.Intrinsics;

public final class SplashCallback implements AnimationListener {
    public final SplashActivity activity;
    public final boolean show;

    public SplashCallback(SplashActivity splashActivity, boolean show) {
        this.activity = splashActivity;
        this.show = show;
    }

    @Override
    public final void onAnimationCompleted(int result) {
        SplashActivity splashActivity = this.activity;
        boolean show = this.show;
        Intrinsics.checkNotNullParameter(splashActivity, "this$0");
        // The completion result code is ignored; only the flag given at construction decides the
        // argument.
        splashActivity.prepareAndNavigate(show);
    }
}
