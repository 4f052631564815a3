/*
 * Builds a new JsonObject holding exactly one string property, key mapped to value.
 */
package app.api;

import com.google.gson.JsonObject;

public final class SinglePropertyJsonHelper {
    public static JsonObject createSingleProperty(String key, String value) {
        JsonObject json = new JsonObject();
        json.addProperty(key, value);
        return json;
    }
}
