package app.splash;

import au.com.dortelio.ui.splash.SplashActivity;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;

import si.g_2;

/**
 * One Runnable for several deferred actions; each constructor fixes type, and run casts target by
 * it, so type and target must stay paired.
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

    public DelayedAction(pj.c_2 target, boolean flag) {
        // Type 4 is handled by run's default branch.
        this.type = 4;
        this.target = target;
        this.flag = flag;
    }

    public DelayedAction(AudioRendererEventListener.EventDispatcher target, boolean flag) {
        this.type = 1;
        this.target = target;
        this.flag = flag;
    }

    public DelayedAction(si.a_2 target, boolean flag) {
        this.type = 2;
        this.target = target;
        this.flag = flag;
    }

    public DelayedAction(g_2.b_2 target, boolean flag) {
        this.type = 3;
        this.target = target;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0: {
                SplashActivity splashActivity = (SplashActivity) this.target;
                boolean value = this.flag;
                int index = SplashActivity.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(splashActivity, "this$0");
                splashActivity.prepareAndNavigate(value);
                return;
            }
            case 1: {
                AudioRendererEventListener.EventDispatcher holder = (AudioRendererEventListener.EventDispatcher) this.target;
                boolean value = this.flag;
                holder.skipSilenceEnabledChanged(value);
                return;
            }
            case 2: {
                si.a_2 holder = (si.a_2) this.target;
                boolean value = this.flag;
                holder.a.f(value);
                return;
            }
            case 3: {
                g_2.b_2 holder = (g_2.b_2) this.target;
                boolean value = this.flag;
                g_2 owner = holder.this$0;
                // Stores the flag; when c is set, all pending callbacks on d are dropped and, only
                // if the flag is true, e is reposted to run after 300000 ms (5 minutes).
                owner.f = value;
                if (owner.c) {
                    owner.d.removeCallbacksAndMessages(null);
                    if (owner.f) {
                        owner.d.postDelayed(owner.e, 300000L);
                    }
                }
                return;
            }
            default: {
                pj.c_2 holder = (pj.c_2) this.target;
                boolean value = this.flag;
                holder.c.f(value);
                return;
            }
        }
    }
}
