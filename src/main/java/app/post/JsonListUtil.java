package app.post;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public final class JsonListUtil {

    // Adds the list under the key and returns a new empty list for the next key
    public static ArrayList addListToJson(
        ArrayList list,
        JsonObject json,
        String key
    ) {
        // The list is converted to a JSON tree here, so later changes to it do not reach the JSON.
        json.add(key, new Gson().toJsonTree(list));
        return new ArrayList();
    }
}
