/*
 * Passes the list of cup outcome strings from a Retrofit response to the presenter's view, and
 * skips the call when the view is null.
 */
package outcome;

import retrofit2.Call;
import retrofit2.Response;

import app.callback.ApiCallback;

import java.util.List;

public final class OutcomeListCallback extends ApiCallback<List<String>> {

    public final OutcomePresenter presenter;

    public OutcomeListCallback(OutcomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<List<String>> call, Response<List<String>> response) {
        if (presenter.view != null) {
            presenter.view.showCupOutcomes(response.body());
        }
    }

}
