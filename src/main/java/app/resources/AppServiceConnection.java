/*
 * Keeps the Custom Tabs client and session on MyApplication. On connection it stores the client in
 * initHelper, warms up the browser and stores a new session, made without a callback, in
 * sessionHelper. On disconnection it clears initHelper only, leaving sessionHelper as it was.
 */
package app.resources;

import android.content.ComponentName;

import au.com.dortelio.MyApplication;

import kotlin.jvm.internal.Intrinsics;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsServiceConnection;

public final class AppServiceConnection extends CustomTabsServiceConnection {
    public final MyApplication application;

    @Override
    public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient helper) {
        Intrinsics.checkNotNullParameter(componentName, "componentName");
        application.initHelper = helper;
        // Warmup with flags 0 asks the browser process to start ahead of the first tab launch.
        helper.warmup(0L);
        MyApplication myApplication = application;
        CustomTabsClient initHelper = myApplication.initHelper;
        Intrinsics.checkNotNull(initHelper);
        myApplication.sessionHelper = initHelper.newSession(null);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Intrinsics.checkNotNullParameter(name, "name");
        application.initHelper = null;
    }

    public AppServiceConnection(MyApplication application) {
        this.application = application;
    }
}
