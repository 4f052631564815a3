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

    // The same as build, under the names its callers use.
    public static JsonObject create(String str, String str2, String str3, String str4) {
        return build(str, str2, str3, str4);
    }

    public static JsonObject createParams(String str, String str2, String str3, String str4) {
        return build(str, str2, str3, str4);
    }

    public static JsonObject createJsonObject(String str, String str2, String str3, String str4) {
        return build(str, str2, str3, str4);
    }

    // Adds key and value to json, then null-checks two value/name pairs.
    public static void put(JsonObject json, String key, String value, String str, String str2, String str3, String str4) {
        json.addProperty(key, value);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, str2);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str3, str4);
    }

    // Adds value under key in json and returns a new client for the request that sends json.
    public static app.network.ApiClient wrap(JsonObject json, String key, JsonObject value) {
        json.add(key, value);
        return new app.network.ApiClient();
    }
}
