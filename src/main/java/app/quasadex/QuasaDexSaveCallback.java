/*
 * Handles the reply to saving a not-attending record. It picks a message resource from the
 * response body and, if the presenter still has a view, hides progress, shows the message and
 * calls onAttendanceRecorded. A call failure hides progress and shows the failure message but does
 * not call onAttendanceRecorded.
 */
package app.quasadex;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.smartplayel.R;

import app.network.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

public final class QuasaDexSaveCallback extends ApiCallback<BaseEntity> {

    public final QuasaDexPresenter presenter;

    public QuasaDexSaveCallback(QuasaDexPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");

        QuasaDexView quasaDexView;
        int message;
        BaseEntity baseEntity = response.body();
        // There are three outcomes. No body gives the failure text, a result of "not_recorded"
        // gives the already-recorded text, and any other result, null included, counts as success.
        if (baseEntity == null) {
            message = R.string.err_not_attendance_fails;
        } else {
            Intrinsics.checkNotNull(baseEntity);

            if (Intrinsics.areEqual(baseEntity.getResult(), "not_recorded")) {
                message = R.string.err_not_attendance_already;
            } else {
                message = R.string.msg_not_attendance_success;
            }
        }


        quasaDexView = (QuasaDexView) this.presenter.view;
        if (quasaDexView != null) {
            quasaDexView.hideProgress();
            quasaDexView.showMessage(message);
            // Called for all three outcomes, including a null body.
            quasaDexView.onAttendanceRecorded();
        }

    }

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {

        Intrinsics.checkNotNullParameter(call, "call");

        Intrinsics.checkNotNullParameter(t, "t");

        QuasaDexView quasaDexView = (QuasaDexView) this.presenter.view;
        if (quasaDexView != null) {
            quasaDexView.hideProgress();
        }

        quasaDexView = (QuasaDexView) this.presenter.view;
        if (quasaDexView != null) {
            quasaDexView.showMessage(R.string.err_not_attendance_fails);
        }

    }
}
