/*
 * Parses the tag list text as ReportEntity items and hands them to ReportCallback.onReportsLoaded.
 */
package app.childcare.api;

import com.google.gson.Gson;

import java.util.List;

public final class TagResponseHandler implements ApiHelper.ResponseCallback {
    public final ReportCallback tagCallback;

    @Override
    public void onResponse(boolean success, String response) {
        if (success) {
            try {
                // Plain Gson without ReportDeserializer, unlike ReportListCallback; read failures,
                // parse errors and a null result end without any callback.
                List list = (List) new Gson().fromJson(response, new TagListType().getType());
                ReportCallback callback = this.tagCallback;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(list, "tags");
                callback.onReportsLoaded(list);
            } catch (Exception unused) {
            }
        }
    }

    public TagResponseHandler(ReportCallback reportCallback) {
        this.tagCallback = reportCallback;
    }
}
