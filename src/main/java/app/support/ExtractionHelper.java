/*
 * Implements several interfaces from the app's layout, checklist and extraction code. The working
 * members shift layout item bounds, build a bounded-thread executor, and hand extraction and
 * install work to MultiDexHelper and MediaThumbLoader. release, attach and measure throw
 * UnsupportedOperationException.
 */
package app.support;

import android.graphics.Rect;

import app.callbacks.ChecklistSubmitCallback;
import app.checklist.CheckableProvider;
import app.checklist.LayoutResult;
import app.checklist.ListState;
import app.decoration.DecorationProvider;
import app.extraction.ExtractionTask;
import app.extraction.ExtractorInstaller;
import app.layout.LayoutConfig;
import app.layout.LayoutItem;
import app.multidex.AppPreferences;
import app.multidex.LayoutUtils;
import app.multidex.MultiDexHelper;
import app.thumbs.MediaThumbLoader;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExtractionHelper implements AppPreferences, ExtractorInstaller, DecorationProvider, CheckableProvider, ChecklistSubmitCallback
{
    public ExtractionHelper(final int kind) {
    }

    @Override
    public void offsetCentered(final LayoutConfig layoutConfig, final List<LayoutItem> list) {
        int i = 0;
        // The step n is the measured width divided by spacing plus one: with width 300 and spacing
        // 2 it is 100, and integer division drops any remainder.
        final int n = LayoutUtils.measureWidth(layoutConfig) / (layoutConfig.spacing + 1);
        for (final LayoutItem layoutItem : list) {
            // The offset grows before each use, so items move by n, 2n, 3n in turn. Moving left
            // and right together keeps each item's width.
            i += n;
            final Rect bounds = layoutItem.bounds;
            bounds.left += i;
            final Rect bounds2 = layoutItem.bounds;
            bounds2.right += i;
        }
    }

    @Override
    public void release() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ExtractionTask createPrimary() {
        return new MultiDexHelper(1);
    }

    @Override
    public ExtractionTask createSecondary() {
        return new MediaThumbLoader(1);
    }

    @Override
    public void installNativeLibraries(final ClassLoader classLoader, final Set set) {
        MultiDexHelper.installLibraries(classLoader, set, new MediaThumbLoader(8));
    }

    public ExecutorService createExecutor(final int n, final ThreadFactory threadFactory, final int n2) {
        // Core and maximum size are both n, so the pool never grows past n threads, and extra
        // tasks wait in the unbounded queue.
        final ThreadPoolExecutor delegate = new ThreadPoolExecutor(n, n, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), threadFactory);
        // Lets even core threads exit after 60 idle seconds.
        delegate.allowCoreThreadTimeOut(true);
        // The wrapper hides the ThreadPoolExecutor setters, so callers cannot resize the pool.
        return Executors.unconfigurableExecutorService(delegate);
    }

    @Override
    public void attach(final ListState listState) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean installZip(final ClassLoader classLoader, final File file, final File file2, final boolean b) {
        return MultiDexHelper.installArchive(classLoader, file, file2, b, "zip");
    }

    @Override
    public LayoutResult measure(final int n, final int n2) {
        throw new UnsupportedOperationException();
    }
}
