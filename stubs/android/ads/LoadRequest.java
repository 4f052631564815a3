package ads;

/**
 * Stand-in for a Google Mobile Ads SDK internal that the copies in app/multidex use (plain
 * stand-in: no ads are served here): what an ad load asks for.
 */
public class LoadRequest {
}
