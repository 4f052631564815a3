/*
 * Retrofit callback for a page of attendance reports. It forwards either the response body or, on
 * failure, null to the attached view, together with a flag that tells whether this request loaded
 * a further page.
 */
package app.upcoming;

import au.com.dortelio.entity.ReportEntity;

import retrofit2.Call;
import retrofit2.Response;
import network.ApiCallback;

import java.util.List;

public final class AttendanceListCallback extends ApiCallback<List<ReportEntity>> {
    public final UpcomingDaysPresenter presenter;
    /**
     * Any positive value marks a further page, so 0 gives false and 2 gives true.
     */
    public final int loadMore;

    public AttendanceListCallback(UpcomingDaysPresenter upcomingDaysPresenter, int i) {
        this.presenter = upcomingDaysPresenter;
        this.loadMore = i;
    }

    @Override
    public void onFailure(Call<List<ReportEntity>> apiCall, Throwable th) {
        super.onFailure(apiCall, th);
        UpcomingDaysView view = this.presenter.view;
        if (view != null) {
            view.onReportsLoaded(null, this.loadMore > 0);
        }
    }

    @Override
    public void onResponse(Call<List<ReportEntity>> apiCall, Response<List<ReportEntity>> apiResponse) {
        UpcomingDaysView view = this.presenter.view;
        if (view != null) {
            // Retrofit returns a null body for unsuccessful HTTP codes, so in that case the view
            // receives null here just as it does on failure.
            view.onReportsLoaded(apiResponse.body(), this.loadMore > 0);
        }
    }
}
