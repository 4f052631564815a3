/*
 * Receives a list of DiaryEntity from the API and marks as checked every item whose id matches an
 * entry in the given entries list. It then passes the list to the presenter's CurriculumView and
 * hides progress. Matching uses a nested loop, so its cost is the product of the two list sizes.
 * Each item stops scanning at its first match. A failure defers to ApiCallback and then only hides
 * progress.
 */
package app.curriculum;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.DiaryEntity;

import app.api.ApiCallback;

import retrofit2.Call;
import retrofit2.Response;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CurriculumLoadCallback extends ApiCallback<List<DiaryEntity>> {
    /**
     * May be null; the response is then shown without any checked marking.
     */
    public final List<DiaryEntity> entries;
    public final CurriculumPresenter presenter;

    public CurriculumLoadCallback(List<DiaryEntity> list, CurriculumPresenter curriculumPresenter) {
        entries = list;
        presenter = curriculumPresenter;
    }

    @Override
    public void onResponse(Call<List<DiaryEntity>> call, Response<List<DiaryEntity>> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        List<DiaryEntity> items = (List<DiaryEntity>) response.body();
        List<DiaryEntity> list = entries;
        if (list != null && items != null) {
            for (BaseEntity item : items) {
                for (BaseEntity selected : list) {
                    // Example: response ids 1, 2, 3 against entries with id 2 mark only item 2.
                    // The code only ever sets true, so unmatched items keep whatever checked state
                    // the response carried.
                    if (Intrinsics.areEqual(item.getId(), selected.getId())) {
                        item.setChecked(true);
                        break;
                    }
                }
            }
        }
        CurriculumView view = presenter.view;
        if (view != null) {
            // With an empty body, items is null and is still passed to showEntries before progress
            // is hidden.
            view.showEntries(items);
        }
        CurriculumView view2 = presenter.view;
        if (view2 != null) {
            view2.hideProgress();
        }
    }

    @Override
    public void onFailure(Call<List<DiaryEntity>> call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(call, t);
        CurriculumView view = presenter.view;
        if (view != null) {
            view.hideProgress();
        }
    }
}
