package au.com.dortelio;

import static org.robolectric.Shadows.shadowOf;

/**
 * MyApplication as Robolectric hosts it in every test and in the start (Robolectric picks a
 * Test-prefixed application class by name): like a device where no Custom Tabs service is bound for
 * this package, binding to it fails instead of connecting with no component.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        shadowOf(this).declareActionUnbindable("android.support.customtabs.action.CustomTabsService");
        super.onCreate();
    }
}
