package ads;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for a Google Mobile Ads SDK internal that the copies in app/multidex use (plain
 * stand-in: no ads are served here): writes an object as JSON.
 */
public interface JsonSerializer {
    JSONObject toJson(Object object) throws JSONException;
}
