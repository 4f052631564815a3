package api;

/**
 * Rx forms of routes that ApiService declares as a Call with the same arguments.
 */
public interface RxApiService extends ApiService2 {
}
