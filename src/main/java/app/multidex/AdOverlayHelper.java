/*
 * Opens an ad overlay in one of two ways: it hands the overlay straight to the ads runtime's
 * actions, or it starts the ads activity with the overlay parcel attached. The class also acts as
 * a layout strategy that spreads extra space between items. Its two install methods forward to the
 * static helpers in MultiDexHelper.
 */
package app.multidex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ads.OverlayListener;

import layout.LayoutInfo;
import layout.LayoutItem;
import overlay.OverlayLayout;
import classloading.InstallerStrategy;
import adclient.AdOverlayCallback;
import adoverlay.AdConfig;
import adoverlay.AdActions;
import adruntime.AdsRuntime;
import media.MediaThumbLoader;

public class AdOverlayHelper implements AppPreferences, OverlayLayout, InstallerStrategy {

    public static AdOverlayHelper instance;

    public AdOverlayHelper(int i) {}

    public static final void launchOverlay(Context context, AdOverlayInfoParcel adOverlayInfoParcel, boolean shouldCallOnOverlayOpened) {
        // Only a parcel whose F is 4 and whose x is null takes this branch. Both optional
        // listeners are notified before AdActions.launch runs, and the method then returns without
        // building an Intent.
        if (adOverlayInfoParcel.F == 4 && adOverlayInfoParcel.x == null) {
            AdOverlayCallback callback = adOverlayInfoParcel.w_3;
            if (callback != null) {
                callback.onCallback();
            }
            OverlayListener overlayListener = adOverlayInfoParcel.T;
            if (overlayListener != null) {
                overlayListener.onTriggered();
            }
            Activity activity = adOverlayInfoParcel.y.getActivity();
            AdConfig config = adOverlayInfoParcel.v;
            // The overlay's activity replaces the caller's context only when the config asks for
            // it and an activity exists. With a null config, launchData is passed as null.
            if (config != null && config.useActivity && activity != null) {
                context = activity;
            }
            AdActions actions = AdsRuntime.instance.actions;
            AdActions.launch(context, config, adOverlayInfoParcel.D, config != null ? config.launchData : null);
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.google.android.gms.ads.AdActivity");
        // The parcel is carried inside its own one-entry Bundle, stored under the same key as the
        // extra.
        intent.putExtra("com.google.android.gms.ads.internal.overlay.useClientJar", adOverlayInfoParcel.H.y);
        intent.putExtra("shouldCallOnOverlayOpened", shouldCallOnOverlayOpened);
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", adOverlayInfoParcel);
        intent.putExtra("com.google.android.gms.ads.inernal.overlay.AdOverlayInfo", bundle);
        // A context that is not an Activity gets an extra launch flag added before startActivity.
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        context.startActivity(intent);
    }

    @Override
    public void arrange(LayoutInfo info, List<LayoutItem> list) {
        if (info.itemCount != 1) {
            int i = (MenuPresenter.getExtraSpace(info)) / (info.itemCount - 1);
            int shift = 0;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Rect rect = ((LayoutItem) it.next()).bounds;
                // For the item at the start, overflow is always zero, so its bounds stay as they
                // are.
                if (rect.left == info.getStart()) {
                    int overflow = rect.left - info.getStart();
                    rect.left = info.getStart();
                    rect.right -= overflow;
                } else {
                    shift += i;
                    rect.left += shift;
                    rect.right += shift;
                }
            }
        }
    }

    /**
     * True when the calling thread's looper is the main looper; a thread with no looper gets
     * false.
     */
    public static final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    @Override
    public boolean installZip(ClassLoader classLoader, File file, File secondFile, boolean flag) {
        return MultiDexHelper.installZipDexes(classLoader, file, secondFile, flag, "zip");
    }

    @Override
    public void installNativeLibraries(ClassLoader classLoader, Set set) {
        MultiDexHelper.installNativeLibraryPaths(classLoader, set, new MediaThumbLoader(8));
    }
}
