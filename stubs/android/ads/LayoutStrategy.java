package ads;

/**
 * Stand-in for a Google Mobile Ads SDK internal that the copies in app/multidex use (plain
 * stand-in: no ads are served here): a type the merged classes there carry, with no members called.
 */
public interface LayoutStrategy {
}
