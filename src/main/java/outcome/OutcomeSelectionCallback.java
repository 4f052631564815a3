/*
 * Marks an entry in a fetched outcome list as selected when its tag equals the tag of an entry in
 * the previously selected list. It then hides progress and shows the list in its non-icon form.
 */
package outcome;

import au.com.dortelio.entity.OutcomeEntity;

import retrofit2.Call;
import retrofit2.Response;

import app.callback.ApiCallback;

import java.util.List;
import java.util.Objects;

public final class OutcomeSelectionCallback extends ApiCallback<List<OutcomeEntity>> {

    public final List<OutcomeEntity> outcomes;
    public final OutcomePresenter presenter;

    public OutcomeSelectionCallback(List<OutcomeEntity> outcomes, OutcomePresenter presenter) {
        this.outcomes = outcomes;
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<List<OutcomeEntity>> call, Response<List<OutcomeEntity>> response) {
        if (outcomes != null && response.body() != null) {
            for (OutcomeEntity outcomeSelected : outcomes) {
                for (OutcomeEntity outcome : response.body()) {
                    // Tags are compared with Objects.equals, so two null tags count as a match;
                    // the break stops at the first fetched entry with that tag, so later
                    // duplicates stay unselected.
                    if (Objects.equals(outcomeSelected.getTag(), outcome.getTag())) {
                        outcome.setSelected(true);
                        break;
                    }
                }
            }
        }
        if (presenter.view != null) {
            presenter.view.hideProgress();
        }
        if (presenter.view != null) {
            OutcomeView.OutcomeViewDefaults.showOutcomesDefault(presenter.view, response.body(), false, 2, null);
        }

    }

}
