/*
 * Handles the server reply to the parent sign-in request that AttendanceUploadCallback sends, and
 * turns it into one message string for the presenter's view. Both branches hide the progress
 * indicator first and then show the message. Each step reads presenter.view again, so when the
 * view is detached (null) nothing is shown.
 */
package attendancereport;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.smartplayel.R;

import app.api.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

public final class AttendanceMarkCallback extends ApiCallback<BaseEntity> {
    public final ReportPresenter presenter;

    @Override
    public void onResponse(final Call<BaseEntity> apiCall, final Response<BaseEntity> apiResponse) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiCall, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiResponse, "response");
        final int failureMessage = R.string.err_not_attendance_fails;

        int messageRes;
        // A null body counts as failure. Retrofit leaves body() null for non-success status codes,
        // so those replies land here too.
        if (apiResponse.body() == null) {
            messageRes = failureMessage;
            final ReportView view = this.presenter.view;
            if (view != null) {
                view.hideProgress();
            }

            final ReportView messageView = (ReportView) this.presenter.view;
            if (messageView != null) {
                messageView.showMessage(messageRes);
            }

        } else {
            kotlin.jvm.internal.Intrinsics.checkNotNull(apiResponse.body());

            // Example: a result of "not_recorded" picks err_not_attendance_already. Any other
            // result, including a null one, picks msg_not_attendance_success.
            messageRes = (kotlin.jvm.internal.Intrinsics.areEqual(apiResponse.body().getResult(), "not_recorded") ? R.string.err_not_attendance_already : R.string.msg_not_attendance_success);

            final ReportView view = this.presenter.view;
            if (view != null) {
                view.hideProgress();
            }

            final ReportView messageView = (ReportView) this.presenter.view;
            if (messageView != null) {
                messageView.showMessage(messageRes);
            }
        }

    }

    public AttendanceMarkCallback(final ReportPresenter reportPresenter) {
        super();
        this.presenter = reportPresenter;
    }
}
