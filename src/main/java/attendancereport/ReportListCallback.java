/*
 * Delivers one page of attendance reports to the presenter's view. It passes a null list when the
 * call fails and the raw body on any response. The page index becomes the view's load-more flag,
 * and nothing is delivered while the view is detached.
 */
package attendancereport;

import app.api.ApiCallback;

import au.com.dortelio.entity.ReportEntity;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

public final class ReportListCallback extends ApiCallback<List<? extends ReportEntity>>
{
    public final ReportPresenter presenter;
    /**
     * Request page index. Example: page 0 gives loadMore false, page 2 gives true.
     */
    public final int page;
    
    @Override
    public void onFailure(final Call<List<? extends ReportEntity>> apiCall, final Throwable t) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiCall, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(t, "t");
        super.onFailure(apiCall, t);
        final ReportView view = (ReportView)this.presenter.view;
        if (view != null) {
            view.showReports(null, this.page > 0);
        }
    }
    
    @Override
    public void onResponse(final Call<List<? extends ReportEntity>> apiCall, final Response<List<? extends ReportEntity>> apiResponse) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiCall, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiResponse, "response");
        final ReportView view = (ReportView)this.presenter.view;
        if (view != null) {
            // The body is passed unchecked, so an error response reaches the view as a null list,
            // just like onFailure.
            view.showReports((List) apiResponse.body(), this.page > 0);
        }
    }
    
    public ReportListCallback(final ReportPresenter presenter, final int page) {
        super();
        this.presenter = presenter;
        this.page = page;
    }
}
