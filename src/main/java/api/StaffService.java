package api;

/**
 * The centre's staff.
 */
public interface StaffService {
}
