/*
 * Builds a new JsonObject holding the given object under one key, so wrap("parent", o) gives
 * {"parent": o}.
 */
package app.norrotia;

import com.google.gson.JsonObject;

public final class JsonWrapUtil {
    public static JsonObject wrap(String key, JsonObject jsonObject) {
        JsonObject jsonObject2 = new JsonObject();
        jsonObject2.add(key, jsonObject);
        return jsonObject2;
    }
}
