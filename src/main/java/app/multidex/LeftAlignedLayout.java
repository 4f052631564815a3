/*
 * Layout strategy that mirrors start-anchored spacing: the item touching the end edge stays put
 * and the others move left by growing steps. It runs an observer's onAdded at once on
 * registration, ignores removal, hands out a single extension, and installs zips through
 * AttendanceOrder in the path mode.
 */
package app.multidex;

import android.graphics.Rect;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ads.ExtensionImpl;
import ads.Extension;
import ads.ExtensionProvider;

import arrays.ArrayBuilder;
import dex.DexExtractor;
import lifecycle.ObserverRegistry;
import lifecycle.LifecycleObserver;
import layout.LayoutInfo;
import layout.LayoutItem;
import classloading.InstallerStrategy;

public class LeftAlignedLayout
        implements AppPreferences, ObserverRegistry, ExtensionProvider, InstallerStrategy {

    public LeftAlignedLayout(int i) {}

    @Override
    public void addListener(LifecycleObserver observer) {
        // Nothing is stored; the observer's onAdded runs right away.
        observer.onAdded();
    }

    @Override
    public void installNativeLibraries(ClassLoader classLoader, Set set) {
        MultiDexHelper.installNativeLibraryPaths(classLoader, set, new ArrayBuilder(6));
    }

    @Override
    public Extension[] createExtensions() {
        // A new array and a new ExtensionImpl are created on every call.
        return new Extension[]{new ExtensionImpl()};
    }


    @Override
    public void arrange(LayoutInfo info, List<LayoutItem> list) {
        if (info.itemCount != 1) {
            // The step is the extra space split over the gaps: extra 30 and 4 items gives 10, so
            // items not at the end move left by 10, 20 and 30 in list order. A single item skips
            // this, which avoids dividing by zero.
            int i = MenuPresenter.getExtraSpace(info) / (info.itemCount - 1);
            int shift = 0;
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Rect rect = ((LayoutItem) it.next()).bounds;
                // Overflow is always zero here, so the end-aligned item keeps its bounds.
                if (rect.right == info.getEnd()) {
                    int overflow = info.getEnd() - rect.right;
                    rect.left += overflow;
                    rect.right = info.getEnd();
                } else {
                    shift += i;
                    rect.right -= shift;
                    rect.left -= shift;
                }
            }
        }
    }


    @Override
    public void removeListener(LifecycleObserver observer) {

    }

    @Override
    public boolean installZip(ClassLoader classLoader, File file, File secondFile, boolean flag) {
        return AttendanceOrder.install(classLoader, file, secondFile, flag, new AttendanceView(8), "path", new DexExtractor(4));
    }


}
