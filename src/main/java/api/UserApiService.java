package api;

/**
 * Users of the centre, as an Rx stream (ApiService has the Call form).
 */
public interface UserApiService {
}
