package au.com.dortelio;

import static org.robolectric.Shadows.shadowOf;

/**
 * MyApplication as Robolectric hosts it in every test and in the start (Robolectric picks a
 * Test-prefixed application class by name): each test starts like a new process (no preferences
 * kept from an earlier test's application in the static store), on a device where no Custom Tabs
 * service is bound for this package, so binding to it fails instead of connecting with no component.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void attachBaseContext(android.content.Context base) {
        app.childcare.api.PrefsStore.sharedPreferences = null;
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        super.onCreate();
    }
}
