/*
 * Receives the raw child-detail response and lets ApiHelper unwrap it with its auth handling. The
 * resulting JSON is parsed with a Gson configured with ChildDetailDeserializer, and the entity is
 * passed to the view. A failed call only hides progress after the base handling. A response always
 * ends by hiding progress.
 */
package app.childdetail;

import android.app.Activity;
import android.util.Log;

import au.com.dortelio.entity.ChildDetailV2Entity;

import app.childcare.api.ApiHelper;
import app.json.ChildDetailDeserializer;
import app.mvp.BaseView;
import app.network.ApiCallback;

import com.google.gson.GsonBuilder;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Ref;

public final class ChildDetailCallback extends ApiCallback<ResponseBody> {
    public final Activity activity;
    public final ChildDetailPresenter presenter;

    public ChildDetailCallback(Activity activity, ChildDetailPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        BaseView baseView = this.presenter.view;
        if (baseView != null) {
            baseView.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // A mutable holder is needed because the anonymous callback cannot assign a local
        // variable. It starts empty, so the parse below has a non-null string even when the helper
        // reports failure or never calls back.
        final Ref.ObjectRef<String> _response = new Ref.ObjectRef<>();
        _response.element = "";
        ApiHelper.instance.handleAuthResponse(this.activity, response.body(), new ApiHelper.ResponseCallback() {
            @Override
            public void onResponse(boolean success, String data) {
                // On failure the holder keeps its empty string; data is required to be non-null
                // only on success.
                if (!success) {
                    return;
                }
                Intrinsics.checkNotNull(data);
                _response.element = data;
            }
        });
        // Any exception from parsing or showing is logged and not rethrown, so progress is still hidden below.
        try {
            GsonBuilder builder = new GsonBuilder();
            // The adapter is registered for ChildDetailV2Entity, so the fromJson call for that
            // class below goes through ChildDetailDeserializer.
            builder.registerTypeAdapter(ChildDetailV2Entity.class, new ChildDetailDeserializer());
            // The parse reads whatever the callback had stored by the time handleAuthResponse
            // returned.
            ChildDetailV2Entity detail = (ChildDetailV2Entity) builder.create().fromJson((String) _response.element, ChildDetailV2Entity.class);

            ChildDetailView baseView2 = this.presenter.view;
            if (baseView2 != null) {
                baseView2.showChildDetail(detail);
            }

        } catch (Exception e) {
            Log.e("ChildDetailCallback", "Could not parse or show child detail", e);
        }

        BaseView baseView3 = this.presenter.view;
        if (baseView3 != null) {
            baseView3.hideProgress();
        }
    }
}
