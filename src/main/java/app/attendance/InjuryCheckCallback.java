/*
 * Handles the result of a request for a child's injury reports. If any report lacks a parent
 * signature, it shows a dialog whose ConfirmClickListener opens that report in the parent incident
 * reports screen. Only the first unsigned report in list order is offered, and the loop stops
 * there. Every other outcome (failure, a null or empty body, or all reports signed) sets the
 * view's loading flag to false.
 */
package app.attendance;

import android.app.Activity;

import app.childcare.api.AppUtils;
import app.network.ApiCallback;
import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.smartplayel.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Checks a child's injury reports for ones without a parent signature
 * and offers to open the first unsigned one.
 */
public final class InjuryCheckCallback extends ApiCallback<List<InjuryEntity>> {
    public final AttendancePresenter presenter;
    public final Activity activity;
    public final String childId;
    public final String childName;

    @Override
    public void onFailure(retrofit2.Call call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // The base ApiCallback failure handling runs before loading is cleared.
        super.onFailure(call, t);
        AttendanceView view = presenter.view;
        if (view != null) {
            view.setLoading(false);
        }
    }

    @Override
    public void onResponse(retrofit2.Call call, retrofit2.Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        // A null body, as Retrofit returns for unsuccessful responses, is handled the same as an
        // empty list.
        if (response.body() == null || ((List) response.body()).isEmpty()) {
            AttendanceView view = presenter.view;
            if (view != null) {
                view.setLoading(false);
            }
            return;
        }

        for (InjuryEntity report : ((List<InjuryEntity>) response.body())) {
            // Only a null signature counts as unsigned; an empty string counts as signed.
            if (report.getParentSignature() == null) {
                // Report not signed yet — show alert dialog
                AttendanceView view = presenter.view;
                if (view != null) {
                    // This is the only path that sets loading to true, and it does so just before
                    // the dialog appears.
                    view.setLoading(true);
                }

                // The listener is built with this exact report, so confirming opens the first
                // unsigned report found.
                AppUtils.INSTANCE.showDialog(activity, "",
                        activity.getString(R.string.unsigned_incident_report),
                        activity.getString(R.string.ok),
                        activity.getString(R.string.cancel),
                        new ConfirmClickListener(activity, childId, childName, report),
                        null, false);
                return;
            }
        }

        // All reports signed
        AttendanceView view = presenter.view;
        if (view != null) {
            view.setLoading(false);
        }
    }

    public InjuryCheckCallback(AttendancePresenter presenter, Activity act,
                               String childId, String childName) {
        super();
        this.presenter = presenter;
        this.activity = act;
        this.childId = childId;
        this.childName = childName;
    }
}
