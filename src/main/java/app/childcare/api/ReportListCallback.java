/*
 * Turns a raw reply into a list of ReportEntity using Gson with ReportDeserializer for each
 * element, then hands it to the ReportListener; unlike the room and tag callbacks it does not go
 * through handleAuthResponse.
 */
package app.childcare.api;

import au.com.dortelio.entity.ReportEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import okhttp3.ResponseBody;
import app.json.ReportDeserializer;
import network.ApiCallback;

import java.util.List;

public class ReportListCallback extends ApiCallback<ResponseBody> {
    public final ApiHelper.ReportListener callback;

    @Override
    public void onResponse(retrofit2.Call<ResponseBody> apiCall, retrofit2.Response<ResponseBody> apiResponse) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiCall, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiResponse, "response");
        if (apiResponse.body() != null) {
            Gson gson = new GsonBuilder().registerTypeAdapter(ReportEntity.class, new ReportDeserializer()).create();
            try {
                // Reading or parsing errors are caught and fall through to the null delivery
                // below.
                this.callback.onReportsLoaded((List) gson.fromJson(apiResponse.body().string(), new ReportListType().getType()));
                return;
            } catch (Exception unused) {
            }
        }
        // The listener gets null for a missing body or a failed parse, so it must tell that apart
        // from an empty list.
        this.callback.onReportsLoaded(null);
    }

    public ReportListCallback(ApiHelper.ReportListener reportListener) {
        this.callback = reportListener;
    }
}
