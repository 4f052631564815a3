package api;

import com.google.gson.JsonObject;

public final class ApiRequestHelper {
    // Adds value under key in json (replacing an earlier member) and returns a new client for the
    // request that sends json.
    public static ApiClient addAndGetClient(JsonObject json, String key, JsonObject value) {
        json.add(key, value);
        return new ApiClient();
    }
}
