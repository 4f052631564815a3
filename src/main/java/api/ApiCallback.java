package api;

/**
 * The request callback under this name; see callback.ApiCallback.
 */
public abstract class ApiCallback<T> extends network.ApiCallback<T> {
}
