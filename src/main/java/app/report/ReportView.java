package app.report;

import app.mvp.BaseView;
import au.com.dortelio.entity.ChildDetailEntity;
import au.com.dortelio.entity.ReportEntity;

import java.util.List;

/**
 * The daily information page: shown the loaded reports, appended when loadMore is set, and a
 * child's allergies.
 */
public interface ReportView extends BaseView {
    void showReports(List<ReportEntity> list, boolean loadMore);

    void showAllergiesDialog(ChildDetailEntity entity);
}
