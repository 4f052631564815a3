/*
 * Turns per-child report entities into one flat list for the view. Each child with bottles becomes
 * a header row followed by its bottle rows, and children without bottles are dropped. A null or
 * empty response only hides progress.
 */
package app.dialogs;

import au.com.dortelio.entity.ReportEntity;

import app.childcare.api.ApiHelper;
import app.mvp.BaseView;

import java.util.ArrayList;
import java.util.List;

public final class ReportListCallback implements ApiHelper.ReportListener {

    public final ReportPresenter presenter;

    public ReportListCallback(final ReportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onReportsLoaded(final List<ReportEntity> response) {
        final ArrayList<ReportEntity> list = new ArrayList<>();
        boolean noData = response == null || response.isEmpty();
        if (!noData) {
            // Flatten each child's bottles below a header entry for that child
            for (final ReportEntity entity : response) {
                // noData is reassigned for each child, so if no child has bottles, showReports
                // still receives an empty list.
                noData = entity.getBottles() == null
                         || entity.getBottles().isEmpty();
                if (noData) {
                    continue;
                }
                entity.setHeader(true);
                list.add(entity);
                for (final ReportEntity bottle : entity.getBottles()) {
                    // Each bottle gets its child's id copied in, because bottle rows are listed
                    // separately from the header entity.
                    bottle.setChildId(entity.getChildId());
                }
                list.addAll(entity.getBottles());
            }
            final ReportView view = presenter.view;
            if (view != null) {
                view.showReports(list);
            }
        } else {
            final BaseView view = presenter.view;
            if (view != null) {
                view.hideProgress();
            }
        }
    }
}
