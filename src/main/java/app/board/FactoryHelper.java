package app.board;

import app.client.ApiClient;

import kotlin.jvm.internal.Intrinsics;

public final  class FactoryHelper  {
    /**
     * Throws if url is null; every call returns a new ApiClient.
     */
    public static ApiClient create(String url,String password){
        Intrinsics.checkNotNullParameter(url,password);
       return new ApiClient();
    }
}
