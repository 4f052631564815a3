package api;

/**
 * Staff lists and stats.
 */
public interface StaffApi {
}
