/*
 * Checks that PrefsStore.INSTANCE writes through and reads from the static sharedPreferences and
 * sharedEditor fields, which the first test assigns by hand, and that a read with both fields null
 * falls back to the caller's default. The two fields are shared static state, so clear sets them
 * back to null after every test and no test sees another's preferences.
 */
package app.childcare.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrefsStoreTest {

    @After
    public void clear() {
        PrefsStore.sharedPreferences = null;
        PrefsStore.sharedEditor = null;
    }

    @Test
    public void writesReachThePreferencesAndReadsComeBack() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), 0);
        PrefsStore.sharedPreferences = preferences;
        PrefsStore.sharedEditor = preferences.edit();

        PrefsStore.INSTANCE.putString("pref_user_type", "staff");
        // A null Boolean is not skipped: the test expects the key to exist afterwards and
        // getBoolean to return false over a default of true.
        PrefsStore.INSTANCE.putBoolean("flag", null);

        assertEquals("staff", preferences.getString("pref_user_type", null));
        assertEquals("staff", PrefsStore.INSTANCE.getString("pref_user_type", ""));
        assertTrue(preferences.contains("flag"));
        assertEquals(false, PrefsStore.INSTANCE.getBoolean("flag", true));
    }

    @Test
    public void withoutPreferencesReadsGiveTheDefaultAndWritesAreSkipped() {
        // Neither field is assigned here (a plain Application from @Config, and the @After reset),
        // so the put is expected to write nothing and the read to return the default "none".
        PrefsStore.INSTANCE.putString("pref_user_type", "staff");
        assertEquals("none", PrefsStore.INSTANCE.getString("pref_user_type", "none"));
    }
}
