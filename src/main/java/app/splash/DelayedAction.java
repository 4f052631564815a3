package app.splash;

import au.com.dortelio.ui.splash.SplashActivity;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;

/**
 * One Runnable for several deferred actions; each constructor fixes type, and run casts target by
 * it, so type and target must stay paired. The copied library actions whose holders no public API
 * reaches are left out (README).
 */
public final class DelayedAction implements Runnable {
    public final int type;
    public final boolean flag;
    public final Object target;

    public DelayedAction(SplashActivity splashActivity, boolean flag) {
        this.type = 0;
        this.target = splashActivity;
        this.flag = flag;
    }

    public DelayedAction(AudioRendererEventListener.EventDispatcher target, boolean flag) {
        this.type = 1;
        this.target = target;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0: {
                SplashActivity splashActivity = (SplashActivity) this.target;
                boolean value = this.flag;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                splashActivity.prepareAndNavigate(value);
                return;
            }
            default: {
                AudioRendererEventListener.EventDispatcher holder = (AudioRendererEventListener.EventDispatcher) this.target;
                boolean value = this.flag;
                holder.skipSilenceEnabledChanged(value);
                return;
            }
        }
    }
}
