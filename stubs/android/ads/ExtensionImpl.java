package ads;

/**
 * Stand-in for a Google Mobile Ads SDK internal that the copies in app/multidex use (plain
 * stand-in: no ads are served here): the one extension the provider in app/multidex hands out.
 */
public class ExtensionImpl implements Extension {
}
