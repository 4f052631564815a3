/*
 * Scans the returned injury reports for one with no parent signature. The list is read in order;
 * the first unsigned report sets the ResultCallback to true and opens a confirm dialog whose
 * ConfirmClickListener carries the activity, centre id, token and that report. Empty or null
 * replies, fully signed lists and network failures all report false.
 */
package app.childcare.api;

import android.app.Activity;

import app.attendance.ConfirmClickListener;
import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import network.ApiCallback;

import java.util.List;

public final class InjuryCheckCallback extends ApiCallback<List<InjuryEntity>> {
    public final BaseActivity activity;
    /**
     * Optional; every path checks it for null before use, and the dialog still opens without it.
     */
    public final ApiHelper.ResultCallback callback;
    public final String centreId;
    public final String userToken;

    @Override
    public void onResponse(retrofit2.Call apiCall, retrofit2.Response injuryEntities) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiCall, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(injuryEntities, "response");
        // A null or empty body means no report to check, so the result is false and no dialog
        // appears.
        if (injuryEntities.body() == null || ((List) injuryEntities.body()).isEmpty()) {
            ApiHelper.ResultCallback resultCallback = this.callback;
            if (resultCallback != null) {
                resultCallback.onResult(false);
                return;
            }
            return;
        }
        for (InjuryEntity item : (List<InjuryEntity>) injuryEntities.body()) {
            // Only the first unsigned report is shown; the method returns after it, so later
            // unsigned reports are not shown by this call.
            if (item.getParentSignature() == null) {
                ApiHelper.ResultCallback resultCallback2 = this.callback;
                if (resultCallback2 != null) {
                    // The result is delivered before the dialog opens, so callers see true while
                    // the dialog is still pending.
                    resultCallback2.onResult(true);
                }
                AppUtils appUtils = AppUtils.INSTANCE;
                Activity activity2 = this.activity;
                String string = activity2.getString(R.string.unsigned_incident_report);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "act.getString(R.string.unsigned_incident_report)");
                String string2 = this.activity.getString(R.string.ok);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string2, "act.getString(R.string.ok)");
                String string3 = this.activity.getString(R.string.cancel);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string3, "act.getString(R.string.cancel)");
                appUtils.showDialog(activity2, "", string, string2, string3, new ConfirmClickListener(this.activity, this.centreId, this.userToken, item), null, false);
                return;
            }
        }
        ApiHelper.ResultCallback resultCallback3 = this.callback;
        if (resultCallback3 != null) {
            resultCallback3.onResult(false);
        }
    }

    @Override
    public void onFailure(retrofit2.Call apiCall, Throwable th) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiCall, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "t");
        // Base failure handling runs first, then the caller gets false, the same answer as for an
        // empty list.
        super.onFailure(apiCall, th);
        ApiHelper.ResultCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onResult(false);
        }
    }

    /**
     * Argument order is callback, activity, centre id, token; the two strings reach
     * ConfirmClickListener in that order.
     */
    public InjuryCheckCallback(ApiHelper.ResultCallback resultCallback, BaseActivity baseActivity, String str, String str2) {
        this.callback = resultCallback;
        this.activity = baseActivity;
        this.centreId = str;
        this.userToken = str2;
    }
}
