package app.attendance;

import com.google.gson.JsonObject;

import kotlin.jvm.internal.Intrinsics;

/** Adds a property to a JSON object and checks the given preference arguments. */
public final class AttendanceJson {
    /** JsonParams.build under the name the incident acknowledgement calls: a new, empty object. */
    public static JsonObject create(String str, String str2, String str3, String str4) {
        return JsonParams.build(str, str2, str3, str4);
    }

    /**
     * Only key and value reach the JSON. Throws if preName or defaultValue is null; pre2 and
     * defaultValue2 only name them in that error.
     */
    public static void addStoredProperty(
            final JsonObject json,
            final String key,
            final String value,
            final String preName,
            final String pre2,
            final String defaultValue,
            final String defaultValue2) {
        json.addProperty(key, value);
        Intrinsics.checkNotNullParameter(preName, pre2);
        Intrinsics.checkNotNullParameter(defaultValue, defaultValue2);
    }

    public static void addProperty(JsonObject json, String key, String value, String preName, String pre2,
            String defaultValue, String defaultValue2) {
        addStoredProperty(json, key, value, preName, pre2, defaultValue, defaultValue2);
    }
}
