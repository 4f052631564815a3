package network;

/**
 * The request callback under this name; see callback.ApiCallback. It extends remote.ApiCallback,
 * and the ApiCallback classes of the other packages extend it, so a callback under any of the
 * names can be passed where another name is expected.
 */
public abstract class ApiCallback<T> extends remote.ApiCallback<T> {
}
