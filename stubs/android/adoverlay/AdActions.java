package adoverlay;

import android.content.Context;

/**
 * Stand-in for a Google Mobile Ads SDK internal that the copies in app/multidex use (plain
 * stand-in: no ads are served here): launches the action of an ad; launches nothing here.
 */
public class AdActions {
    public static void launch(Context context, AdConfig config, Object target, Object launchData) {
    }
}
