/*
 * Handles the reply to a medication-record request. It tells the presenter's view whether the
 * server confirmed the record, then hides its progress indicator on success or failure.
 */
package app.medication;

import au.com.dortelio.entity.BaseEntity;

import retrofit2.Call;
import retrofit2.Response;

import network.ApiCallback;

public final class MedicationRecordCallback extends ApiCallback<BaseEntity> {
    public final MedicationPresenter presenter;

    @Override
    public void onFailure(Call<BaseEntity> call, Throwable t) {
        super.onFailure(call, t);
        // The view may have detached before the call ends, so each use checks for null.
        MedicationView medicationView = (MedicationView)presenter.view;
        if (medicationView != null) {
            medicationView.hideProgress();
        }
    }

    @Override
    public void onResponse(Call<BaseEntity> call, Response<BaseEntity> apiResponse) {

        if (apiResponse.body() != null) {
            MedicationView medicationView = (MedicationView)presenter.view;
            if (medicationView != null) {
                // Only a result exactly equal to "medication_recorded" counts as confirmed. A null
                // body skips showRecorded, but progress is still hidden.
                medicationView.showRecorded(kotlin.jvm.internal.Intrinsics.areEqual(apiResponse.body().getResult(), "medication_recorded"));
            }
        }
        MedicationView medicationView2 = (MedicationView)presenter.view;
        if (medicationView2 != null) {
            medicationView2.hideProgress();
        }
    }

    public MedicationRecordCallback(MedicationPresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
