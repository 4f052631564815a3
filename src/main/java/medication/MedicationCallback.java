/*
 * Receives the result of a medication list request for a MedicationPresenter and updates its view.
 * On failure the superclass handles the error and progress is hidden. On a response the body is
 * shown as the medication list, and then progress is hidden.
 */
package medication;

import retrofit2.Response;
import network.ApiCallback;

import au.com.dortelio.entity.MedicationEntity;

import java.util.List;

public final class MedicationCallback extends ApiCallback<List<MedicationEntity>> {
    public final MedicationPresenter presenter;

    public MedicationCallback(MedicationPresenter presenter2) {
        this.presenter = presenter2;
    }

    @Override
    public void onFailure(retrofit2.Call call, Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        MedicationView medicationView = (MedicationView) this.presenter.view;
        if (medicationView != null) {
            medicationView.hideProgress();
        }
    }

    @Override
    public void onResponse(retrofit2.Call call, Response apiResponse) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiResponse, "response");
        MedicationView medicationView = (MedicationView) this.presenter.view;
        if (medicationView != null) {
            // The body is passed on without a check, so showMedications can receive null, for
            // example when Retrofit parsed no body from an unsuccessful response.
            List list = (List) apiResponse.body();
            medicationView.showMedications(list);
        }
        MedicationView medicationView2 = (MedicationView) this.presenter.view;
        if (medicationView2 != null) {
            medicationView2.hideProgress();
        }
    }
}
