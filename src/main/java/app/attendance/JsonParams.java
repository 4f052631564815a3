package app.attendance;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holder for the static build helper; it keeps no state of its own.
 */
public final class JsonParams {

    // Null-checks two value/name pairs and returns a new, empty JSON object.
    public static JsonObject build(String str, String str2, String str3, String str4) {
        JsonObject jsonObject = new JsonObject();
        Intrinsics.checkNotNullParameter(str, str2);
        Intrinsics.checkNotNullParameter(str3, str4);

        return jsonObject;
    }
}
