package x2;

/**
 * The request callback under this name; see callback.ApiCallback.
 */
public abstract class ApiCallback<T> extends network.ApiCallback<T> {
}
