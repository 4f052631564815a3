/*
 * Retrofit callback for the info request that hands the first InfoEntity of a non-empty reply list
 * to the presenter's view. A null or empty body, or a detached view, results in no call, so the
 * view gets nothing in those cases.
 */
package app.adapter;

import au.com.dortelio.entity.InfoEntity;

import retrofit2.Response;

import network.ApiCallback;

import java.util.Collection;
import java.util.List;

public final class InfoLoadCallback extends ApiCallback<List<InfoEntity>>
{
    public final FilterPresenter presenter;
    
    @Override
    public void onResponse(final retrofit2.Call<List<InfoEntity>> apiCall, final Response<List<InfoEntity>> apiResponse) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiCall, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiResponse, "response");
        final Collection collection = (Collection)apiResponse.body();
        if (collection == null || collection.isEmpty()) {
            return;
        }
        final FilterView view = this.presenter.view;
        if (view != null) {
            final Object b = apiResponse.body();
            kotlin.jvm.internal.Intrinsics.checkNotNull(b);
            // Only element 0 is used; for example a three-item reply delivers the first item and
            // drops the other two.
            view.onInfoLoaded((InfoEntity)((List)b).get(0));
        }
    }
    
    public InfoLoadCallback(final FilterPresenter presenter) {
        super();
        this.presenter = presenter;
    }
}
