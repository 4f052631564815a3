/*
 * Retrofit callback for a user lookup that passes the reply body to ApiHelper.parseResponse. When
 * parsing reports success, it decodes the text as a UserEntity list with Gson and gives the first
 * entry to the presenter's view. Nothing reaches the view when parsing reports failure, when
 * decoding throws, when the list is null or empty, or when no view is attached, so the view
 * receives no signal in those cases.
 */
package app.adapter;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.childcare.api.ApiHelper;

import au.com.dortelio.entity.UserEntity;

import okhttp3.ResponseBody;

import retrofit2.Response;

import network.ApiCallback;

import java.util.List;

public final class UserQueryCallback extends ApiCallback<ResponseBody>
{
    public final Activity activity;
    public final FilterPresenter presenter;
    
    public UserQueryCallback(final Activity activity, final FilterPresenter presenter) {
        super();
        this.activity = activity;
        this.presenter = presenter;
    }
    
    @Override
    public void onResponse(final retrofit2.Call<ResponseBody> apiCall, final Response<ResponseBody> apiResponse) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiCall, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiResponse, "response");
        ApiHelper.instance.parseResponse(this.activity, apiResponse.body(), new ApiHelper.ResponseCallback() {
            @Override
            public void onResponse(final boolean b, final String s) {
                if (b) {
                    try {
                        final List list = (List)new Gson().fromJson(s, new TypeToken<List<? extends UserEntity>>() {}.getType());
                        // Only element 0 is used; for example a reply with two users delivers the
                        // first.
                        if (list != null && !list.isEmpty()) {
                            final FilterView view = presenter.view;
                            if (view != null) {
                                view.onUserLoaded((UserEntity)list.get(0));
                            }
                        }
                    }
                    catch (Exception ex) {}
                }
            }
        });
    }
}
