/*
 * Forwards the reply to a medication list fetch to the presenter's view, together with the flag
 * fixed at construction, which goes back unchanged with every result. A failure delivers null
 * data. Unlike the other callbacks, its onFailure never calls the base class's handler.
 */
package medication2;

import au.com.dortelio.entity.MedicationEntity;

import retrofit2.Call;
import retrofit2.Response;

import network.ApiCallback;

import java.util.List;

public final class MedicationCallback extends ApiCallback<List<MedicationEntity>> {

    //region Properties

    public final MedicationPresenter presenter;

    public final boolean cached;

    //endregion

    //region Constructor

    public MedicationCallback(MedicationPresenter presenter, boolean cached) {
        super();

        this.presenter = presenter;
        this.cached = cached;
    }

    //endregion

    //region ApiCallback

    @Override
    public void onFailure(Call call, Throwable t) {
        // The view is read at delivery time, so a detached view gets nothing.
        MedicationListView view = this.presenter.view;
        if (view != null) {
            view.showMedications(null, cached);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        MedicationListView view = this.presenter.view;
        if (view != null) {
            // The cast checks only that the body is a List; an unsuccessful HTTP status yields a
            // null body, which reaches the view like a failure.
            view.showMedications((List<MedicationEntity>) response.body(), cached);
        }
    }

    //endregion

}
