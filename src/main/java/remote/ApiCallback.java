package remote;

/**
 * The request callback under this name; see callback.ApiCallback.
 */
public abstract class ApiCallback<T> extends callback.ApiCallback<T> {
}
