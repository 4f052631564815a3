package app.api;

import com.google.gson.JsonObject;

import app.network.ApiClient;

public final class JsonObjectHelper {
    public static ApiClient addObjectProperty(JsonObject json, String key, JsonObject value) {
        // Gson stores a null value as JsonNull, and an existing member under key is replaced.
        json.add(key, value);
        return new ApiClient();
    }
}
