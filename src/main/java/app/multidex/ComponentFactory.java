/*
 * Supplies a single-thread executor and maps an integer code to an AppPreferences implementation.
 */
package app.multidex;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import threading.ThreadFactories;

import classloading.FormValidator;

import dex.DexExtractor;
import lifecycle.ProviderFactory;

import services.ServiceHolder;

public class ComponentFactory implements CacheDirProvider, ProviderFactory, FormValidator {

    public ComponentFactory(int i) {
        if (i != 3) {
            return;
        }
        Object instance = ServiceHolder.instance;
    }

    @Override
    public Object provideExecutor() {
        // Each call creates a new single-thread executor from the shared default thread factory.
        ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor(ThreadFactories.defaultFactory);
        Objects.requireNonNull(newSingleThreadExecutor, "Cannot return null from a non-@Nullable @Provides method");
        return newSingleThreadExecutor;
    }

    @Override
    public AppPreferences createInstaller(final int i) {
        // Codes 2, 4, 5 and 6 pick specific implementations. Any other code, including negative
        // ones, falls back to AttendanceView.
        switch (i) {
            case 2:
                return new RightAlignedLayout(0);
            case 4:
                return new LeftAlignedLayout(0);
            case 5:
                return new DexExtractor(1);
            case 6:
                return new FutureLoader(0);
            default:
                return new AttendanceView(0);
        }
    }
}
