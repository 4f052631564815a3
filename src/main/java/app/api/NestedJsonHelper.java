/*
 * Adds one string property to parent and returns a new object that holds nested under nestedKey.
 * wrap, addAndNest and wrapRequest only delegate.
 */
package app.api;

import com.google.gson.JsonObject;

public final class NestedJsonHelper {
    public static JsonObject buildNestedObject(JsonObject parent, String key, String value,
                                               String nestedKey, JsonObject nested) {
        parent.addProperty(key, value);
        // parent is changed in place but not put into the result. With key "id", value "7" and
        // nestedKey "data", parent gains "id":"7" and the result is {"data": nested}.
        JsonObject result = new JsonObject();
        result.add(nestedKey, nested);
        return result;
    }

    // The same as buildNestedObject, under the names its callers use.
    public static JsonObject wrap(JsonObject parent, String key, String value, String nestedKey, JsonObject nested) {
        return buildNestedObject(parent, key, value, nestedKey, nested);
    }

    public static JsonObject addAndNest(JsonObject parent, String key, String value, String nestedKey, JsonObject nested) {
        return buildNestedObject(parent, key, value, nestedKey, nested);
    }

    public static JsonObject wrapRequest(JsonObject parent, String key, String value, String nestedKey, JsonObject nested) {
        return buildNestedObject(parent, key, value, nestedKey, nested);
    }
}
