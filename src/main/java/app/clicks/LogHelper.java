/*
 * Warns under tag with message then value; capacity only presizes the builder.
 */
package app.clicks;

import android.util.Log;

public final class LogHelper {
    public static void logMessage(int capacity, String message, int value, String tag) {
        Log.w(tag, new StringBuilder(capacity).append(message).append(value).toString());
    }
}
