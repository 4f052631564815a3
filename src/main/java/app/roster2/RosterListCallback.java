/*
 * Receives the roster list for RosterPresenter and passes the view a copy sorted by report date
 * with DateComparator.
 */
package app.roster2;

import app.network.ApiCallback;
import au.com.dortelio.entity.RosterEntity;
import retrofit2.Call;
import retrofit2.Response;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

public final class RosterListCallback extends ApiCallback<List<RosterEntity>> {
    public final RosterPresenter presenter;

    public RosterListCallback(RosterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call call, Response response) {
        // If no view is attached, the response is dropped.
        if (presenter.view != null) {
            List<RosterEntity> rosters = (List<RosterEntity>) response.body();
            ArrayList<RosterEntity> sortedRosters;
            // A null or empty body still reaches the view as an empty list, so the rows shown
            // before are replaced.
            if (rosters == null || rosters.isEmpty()) {
                sortedRosters = new ArrayList<>();
            } else {
                // Sort rosters by report date
                sortedRosters = new ArrayList<>(CollectionsKt.sortedWith(rosters, new DateComparator<RosterEntity>()));
            }
            presenter.view.showRosters(sortedRosters);
        }
    }
}
