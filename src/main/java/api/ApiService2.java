package api;

/**
 * The Rx routes (Single or Observable, as the callers subscribe to them). ApiService extends
 * this one, so every ApiClient member serves them.
 */
public interface ApiService2 extends StaffApi, StaffService {
}
