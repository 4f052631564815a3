package au.com.dortelio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import au.com.dortelio.smartplayel.R;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

import li.b_2;

import mi.f_2;

import nj.a_2;

import pd.f2_2;
import pd.h2_2;
import pd.m_2;

import qe.bm_2;
import qe.gm_2;
import qe.in_2;
import qe.pu;
import qe.q10;
import qe.z10;

import app.childcare.api.LocaleHelper;
import app.childcare.api.PrefsStore;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsSession;

import app.resources.AppServiceConnection;

public class MyApplication extends MultiDexApplication {
    public CustomTabsSession sessionHelper;
    public FirebaseAnalytics analytics;
    public CustomTabsClient initHelper;
    public b_2 storage;

    /**
     * Runs before onCreate, so the shared preferences and the saved locale are ready before
     * anything else reads them. The preferences are created once per process, named after the
     * package, in private mode (0). A new editor is taken on every attach.
     */
    public void attachBaseContext(Context base) {
        String packageName = base.getPackageName();
        if (PrefsStore.preferences == null) {
            PrefsStore.preferences = base.getSharedPreferences(packageName, 0);
        }
        SharedPreferences preferences = PrefsStore.preferences;
        PrefsStore.editor = preferences.edit();
        // The locale is applied to the base context before it goes to super, so every resource
        // lookup in the app uses the saved locale.
        super.attachBaseContext(new LocaleHelper().applySavedLocale(base));
    }

    public void onCreate() {
        super.onCreate();
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this);
        this.analytics = instance;
        // Firebase Storage instance for the bucket URL
        xg.d_2 firebaseApp = xg.d_2.b();
        com.google.android.gms.common.internal.d_2.b(true, "You must call FirebaseApp.initialize() first.");
        com.google.android.gms.common.internal.d_2.b(true, "Null is not a valid value for the FirebaseApp.");
        com.google.android.gms.common.internal.d_2.b(true, "Null is not a valid value for the Firebase Storage URL.");
        String lowerCase = "gs://app-bucket.example".toLowerCase();
        if (!lowerCase.startsWith("gs://")) {
            throw new IllegalArgumentException("Please use a gs:// URL for your Firebase Storage bucket.");
        }
        b_2 firebaseStorage;
        try {
            firebaseStorage = b_2.c(firebaseApp, f_2.c("gs://app-bucket.example"));
        } catch (UnsupportedEncodingException e) {
            Log.e("FirebaseStorage", "Unable to parse url:" + "gs://app-bucket.example", e);
            throw new IllegalArgumentException("The storage Uri could not be parsed.");
        }
        this.storage = firebaseStorage;
        // The context is passed before the app id is set.
        OneSignal.initWithContext(this);
        OneSignal.setAppId(getString(R.string.one_signal_id));
        a_2.a(this);
        // An empty builder sets a VM policy with no checks or penalties, replacing any earlier
        // one.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Mobile Ads initialization, done only once
        com.google.android.gms.ads.internal.client.c_2 adsManager = com.google.android.gms.ads.internal.client.c_2.a();
        // Ads setup runs at most once per process. c is set inside lock a before that lock is
        // released, so a second caller skips even while the first is still initializing.
        initializeAds:
        {
            synchronized (adsManager.a) {
                if (adsManager.c || adsManager.d) {
                    break initializeAds;
                }
                adsManager.c = true;
            }
            synchronized (adsManager.e) {
                try {
                    adsManager.d(this);
                    adsManager.f.O1(new h2_2(adsManager));
                    adsManager.f.H3(new pu());
                    Objects.requireNonNull(adsManager.g);
                    Objects.requireNonNull(adsManager.g);
                } catch (RemoteException e) {
                    z10.h("MobileAdsSettingManager initialization failed", e);
                }
                gm_2.c(this);
                // The bg-thread path is used when both in_2.a and flag H7 are true. The q10.b path
                // needs in_2.b and H7. Otherwise setup runs synchronously on this thread. The two
                // f_2 tasks differ only in their last argument, 0 or 1.
                chooseThread:
                {
                    if ((Boolean) in_2.a.j()) {
                        bm_2 flag = gm_2.H7;
                        if ((Boolean) m_2.d.c.a(flag)) {
                            z10.b("Initializing on bg thread");
                            q10.a.execute(new f2_2(adsManager, this, null, 0));
                            break chooseThread;
                        }
                    }
                    if ((Boolean) in_2.b.j()) {
                        bm_2 flag = gm_2.H7;
                        if ((Boolean) m_2.d.c.a(flag)) {
                            q10.b.execute(new f2_2(adsManager, this, null, 1));
                        } else {
                            z10.b("Initializing on calling thread");
                            adsManager.c(this);
                        }
                    } else {
                        z10.b("Initializing on calling thread");
                        adsManager.c(this);
                    }
                }
            }
        }
        // The service binding comes last, after analytics, storage, push and ads setup.
        AppServiceConnection serviceConnection = new AppServiceConnection(this);
        CustomTabsClient.bindCustomTabsService(this, getPackageName(), serviceConnection);
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public final b_2 getStorage() {
        return this.storage;
    }
}
