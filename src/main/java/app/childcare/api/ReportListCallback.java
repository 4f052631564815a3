package app.childcare.api;

import au.com.dortelio.entity.ReportEntity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import security.cert.h0_2;
import app.json.ReportDeserializer;
import network.ApiCallback;

import java.util.List;

/**
 * Parses the body as a ReportEntity list through ReportDeserializer. A null body or any parse
 * exception delivers null, so the listener must accept null.
 */
public class ReportListCallback extends ApiCallback<h0_2> {
    public final ApiHelper.ReportListener callback;

    @Override
    public void b(go.b_2<h0_2> apiCall, go.z_2<h0_2> apiResponse) {
        i9.c_2.j(apiCall, "call");
        i9.c_2.j(apiResponse, "response");
        if (apiResponse.b != null) {
            Gson gson = new GsonBuilder().registerTypeAdapter(ReportEntity.class, new ReportDeserializer()).create();
            try {
                this.callback.onReportsLoaded((List) gson.fromJson(apiResponse.b.g(), new ReportListType().getType()));
                return;
            } catch (Exception unused) {
            }
        }
        this.callback.onReportsLoaded(null);
    }

    public ReportListCallback(ApiHelper.ReportListener reportListener) {
        this.callback = reportListener;
    }
}
