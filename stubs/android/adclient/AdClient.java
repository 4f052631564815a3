package adclient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/**
 * Stand-in for a Google Mobile Ads SDK internal that the copies in app/multidex use (plain
 * stand-in: no ads are served here): the ads client singleton and its helpers.
 */
public class AdClient {
    public static final AdClient instance = new AdClient();

    public final Utils utils = new Utils();

    public static class Utils {
        /** The map as a JSON object; collection values become arrays. */
        public JSONObject mapToJson(Map<String, ?> map) throws org.json.JSONException {
            JSONObject json = new JSONObject();
            if (map == null) {
                return json;
            }
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                Object value = entry.getValue();
                if (entry.getKey() == null) {
                    continue;
                }
                json.put(entry.getKey(), value instanceof Collection ? new JSONArray((Collection<?>) value) : value);
            }
            return json;
        }
    }
}
