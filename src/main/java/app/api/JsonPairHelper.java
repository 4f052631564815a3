/*
 * Writes two string properties into a given Gson JsonObject and returns a fresh, empty JsonObject.
 * putPairs and putPair only delegate, so all three change json in place the same way.
 */
package app.api;

import com.google.gson.JsonObject;

public final class JsonPairHelper {
    public static JsonObject appendProperties(JsonObject json, String key1,
                                              String value1, String key2, String value2) {
        json.addProperty(key1, value1);
        json.addProperty(key2, value2);
        // The result is unrelated to json. With key1 "a" and value1 "1", json gains "a":"1" while
        // the caller receives {}. If key1 equals key2, value2 replaces value1.
        return new JsonObject();
    }

    /** appendProperties under the name the library screen calls. */
    public static JsonObject putPairs(JsonObject json, String key1, String value1, String key2, String value2) {
        return appendProperties(json, key1, value1, key2, value2);
    }

    /** appendProperties under the name the incident acknowledgement calls. */
    public static JsonObject putPair(JsonObject json, String key1, String value1, String key2, String value2) {
        return appendProperties(json, key1, value1, key2, value2);
    }
}
