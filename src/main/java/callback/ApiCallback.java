package callback;

/**
 * The request callback under this name; see network.ApiCallback.
 */
public abstract class ApiCallback<T> extends network.ApiCallback<T> {
}
