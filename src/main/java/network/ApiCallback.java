package network;

/**
 * The request callback under this name; see callback.ApiCallback. The other ApiCallback names
 * extend this one, so a callback under any name can be passed where another name is expected.
 */
public abstract class ApiCallback<T> extends remote.ApiCallback<T> {
}
