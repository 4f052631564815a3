/*
 * Three entry points that each build a new ApiClient; url must be non-null, and neither url nor
 * password reaches the client.
 */
package app.board;

import app.client.ApiClient;

import kotlin.jvm.internal.Intrinsics;

public final  class FactoryHelper  {
    public static ApiClient create(String url,String password){
        Intrinsics.checkNotNullParameter(url,password);
       return new ApiClient();
    }

    public static ApiClient createClient(String url, String password) {
        return create(url, password);
    }

    public static ApiClient createApiClient(String url, String password) {
        return create(url, password);
    }
}
