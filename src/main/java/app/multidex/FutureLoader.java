/*
 * Starts an asynchronous ad load and returns a Future for it. The class also acts as a layout
 * strategy that moves every item left by half the extra space, and as a class-loading strategy.
 * Its Enabler side always reports disabled, and clearing does nothing.
 */
package app.multidex;

import android.content.Context;
import android.graphics.Rect;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;

import ads.Enabler;
import ads.LoadRequest;
import ads.LoadFuture;
import ads.LoadCallback;
import ads.LoadListener;
import ads.AdLoader;

import adruntime.AdsRuntime;
import arrays.ArrayBuilder;
import installer.DexInstaller;
import installer.ZipInstaller;
import layout.LayoutInfo;
import layout.LayoutItem;
import classloading.InstallerStrategy;

public class FutureLoader
        implements AppPreferences, DexInstaller, Enabler, InstallerStrategy {

    public FutureLoader(int i) {}

    public static final Future startLoading(Context context, LoadRequest request) {
        // The future, callback and listener are all built around the same holder, and the callback
        // and listener also receive the future.
        com.google.android.gms.internal.ads.z_2 holder = new com.google.android.gms.internal.ads.z_2(context);
        LoadFuture future = new LoadFuture(holder);
        LoadCallback callback = new LoadCallback(holder, request, future);
        LoadListener listener = new LoadListener(holder, future);
        // The loader is stored in holder.a and started while holding holder.d's monitor, on the
        // looper from AdsRuntime's threads. The future is returned at once, without waiting for
        // the loader.
        synchronized (holder.d) {
            (holder.a = new AdLoader(context, AdsRuntime.instance.threads.getLooper(), callback, listener)).start();
        }
        return future;
    }

    @Override
    public boolean isEnabled(LayoutInfo info) {
        return false;
    }

    @Override
    public void onCleared() {
    }

    @Override
    public void installNativeLibraries(ClassLoader classLoader, Set set) {
        MultiDexHelper.installNativeLibraryPaths(classLoader, set, new ArrayBuilder(6));
    }

    @Override
    public void arrange(LayoutInfo info, List<LayoutItem> list) {
        // Uses half the extra space, truncated, and keeps widths: with extra 25, every item moves
        // left by 12.
        int i = MenuPresenter.getExtraSpace(info) / 2;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            LayoutItem item = (LayoutItem) it.next();
            Rect rect = item.bounds;
            rect.left -= i;
            rect.right -= i;
        }
    }

    @Override
    public boolean installZip(ClassLoader classLoader, File file, File secondFile, boolean flag) {
        return ZipInstaller.install(classLoader, file, secondFile, flag);
    }
}
