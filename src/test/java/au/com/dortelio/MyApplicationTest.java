/*
 * Under Robolectric's default setup, which builds the application named in the manifest, checks
 * that the app is a MyApplication with storage ready. It also checks that PrefsStore.INSTANCE
 * writes into the package-named private SharedPreferences without the test assigning PrefsStore's
 * fields.
 */
package au.com.dortelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import app.childcare.api.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application the manifest names starts, and its preferences are ready for every reader. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startsWithThePreferencesAndStorageReady() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertNotNull(((MyApplication) app).getStorage());

        PrefsStore.INSTANCE.putString("pref_user_type", "parent");
        assertEquals("parent", app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE)
                .getString("pref_user_type", null));
    }
}
