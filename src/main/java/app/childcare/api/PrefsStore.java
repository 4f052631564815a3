/*
 * Wraps one SharedPreferences and its editor, held in static fields that every caller shares
 * through INSTANCE. Reads fall back to the given default, and writes are silently dropped while
 * the fields are null, so the fields must be assigned before any value is saved.
 */
package app.childcare.api;

import android.content.SharedPreferences;

public final class PrefsStore {
    public static android.content.SharedPreferences sharedPreferences;
    public static android.content.SharedPreferences.Editor sharedEditor;
    public static final app.childcare.api.PrefsStore INSTANCE = new app.childcare.api.PrefsStore();

    public final String getString(String key, String defaultValue) {
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        if (preferences != null) {
            String stored = preferences.getString(key, defaultValue);
            if (stored != null) {
                // A stored null also yields the caller's default.
                defaultValue = stored;
            }
        }
        return defaultValue;
    }

    public final boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        return preferences != null ? preferences.getBoolean(key, defaultValue) : defaultValue;
    }

    /**
     * Writes are synchronized on INSTANCE, and each call commits at once and blocks until the
     * commit finishes.
     */
    public final synchronized void putInt(String key, int value) {
        SharedPreferences.Editor editor = PrefsStore.sharedEditor;
        if (editor != null) {
            editor.putInt(key, value);
            PrefsStore.sharedEditor.commit();
        }
    }

    public final synchronized void putLong(String key, long value) {
        SharedPreferences.Editor editor = PrefsStore.sharedEditor;
        if (editor != null) {
            editor.putLong(key, value);
            PrefsStore.sharedEditor.commit();
        }
    }

    public final synchronized void putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = PrefsStore.sharedEditor;
        if (editor != null) {
            // A null Boolean is stored as false.
            editor.putBoolean(key, value == null ? false : value.booleanValue());
            PrefsStore.sharedEditor.commit();
        }
    }

    public final synchronized void putString(String preName, String value) {
        SharedPreferences.Editor editor = PrefsStore.sharedEditor;
        if (editor != null) {
            editor.putString(preName, value);
            PrefsStore.sharedEditor.commit();
        }
    }
}
