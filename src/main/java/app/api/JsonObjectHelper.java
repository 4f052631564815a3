package app.api;

import com.google.gson.JsonObject;

import app.network.ApiClient;

public final class JsonObjectHelper {
    public static ApiClient addObjectProperty(JsonObject json, String key, JsonObject value) {
        // Gson stores a null value as JsonNull, and an existing member under key is replaced.
        json.add(key, value);
        return new ApiClient();
    }

    // Each of these adds value under key in json (replacing an earlier member) and returns a new
    // client for the request that sends json.
    public static ApiClient wrap(JsonObject json, String key, JsonObject value) {
        return addObjectProperty(json, key, value);
    }

    public static ApiClient wrapRequest(JsonObject json, String key, JsonObject value) {
        return addObjectProperty(json, key, value);
    }

    public static ApiClient addToRequest(JsonObject json, String key, JsonObject value) {
        return addObjectProperty(json, key, value);
    }

    public static ApiClient putAndCreateClient(JsonObject json, String key, JsonObject value) {
        return addObjectProperty(json, key, value);
    }

    /**
     * Both pairs go into json itself; the returned object is a new, empty one, which the caller
     * fills or wraps json in.
     */
    public static JsonObject addPropertyAndCreate(JsonObject json, String key1, String value1, String key2, String value2) {
        json.addProperty(key1, value1);
        json.addProperty(key2, value2);
        return new JsonObject();
    }

    // The same as JsonParams.build: null-checks two value/name pairs, returns a new JSON object.
    public static JsonObject create(String str, String str2, String str3, String str4) {
        return app.attendance.JsonParams.build(str, str2, str3, str4);
    }
}
