package adoverlay;

/**
 * Stand-in for a Google Mobile Ads SDK internal that the copies in app/multidex use (plain
 * stand-in: no ads are served here): how an ad action is launched.
 */
public class AdConfig {
    public boolean useActivity;
    public Object launchData;
}
