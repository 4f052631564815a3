/*
 * Sets up process-wide services at application start. attachBaseContext runs first, filling
 * PrefsStore's shared preferences and editor and handing super a context wrapped with
 * LocaleHelper's locale. onCreate then starts Firebase analytics and storage, OneSignal, ThreeTen
 * time-zone data and Mobile Ads, and binds to a browser's Custom Tabs service when one exists.
 */
package au.com.dortelio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import au.com.dortelio.smartplayel.R;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.storage.FirebaseStorage;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.onesignal.OneSignal;

import app.childcare.api.LocaleHelper;
import app.childcare.api.PrefsStore;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsSession;

import app.resources.AppServiceConnection;

public class MyApplication extends MultiDexApplication {
    public CustomTabsSession sessionHelper;
    public FirebaseAnalytics analytics;
    public CustomTabsClient initHelper;
    public FirebaseStorage storage;

    public void attachBaseContext(Context base) {
        String packageName = base.getPackageName();
        // Uses base because the application's own context is attached only by
        // super.attachBaseContext below. The null check keeps one preferences object per process,
        // while each call makes a new editor.
        if (PrefsStore.sharedPreferences == null) {
            PrefsStore.sharedPreferences = base.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        }
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        PrefsStore.sharedEditor = preferences.edit();
        super.attachBaseContext(new LocaleHelper().applyLocale(base));
    }

    public void onCreate() {
        super.onCreate();
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this);
        this.analytics = instance;
        // Firebase Storage instance for the bucket URL
        this.storage = FirebaseStorage.getInstance("gs://app-bucket.example");
        OneSignal.initWithContext(this);
        OneSignal.setAppId(getString(R.string.one_signal_id));
        AndroidThreeTen.init(this);
        // A VmPolicy built with no detections replaces any earlier VM policy, so nothing is
        // flagged at VM level.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Mobile Ads initialization, done only once
        MobileAds.initialize(this);
        AppServiceConnection serviceConnection = new AppServiceConnection(this);
        // A null result means no installed browser supports Custom Tabs, and binding is skipped.
        String browserPackage = CustomTabsClient.getPackageName(this, null);
        if (browserPackage != null) {
            CustomTabsClient.bindCustomTabsService(this, browserPackage, serviceConnection);
        }
    }

    public final FirebaseStorage getStorage() {
        return this.storage;
    }
}
