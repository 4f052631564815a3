package app.report.bottle;

import app.mvp.BaseView;
import au.com.dortelio.entity.ReportEntity;

import java.util.List;

/**
 * The bottle report page: shown the room's bottle reports.
 */
public interface BottleReportView extends BaseView {
    void showReports(List<ReportEntity> reports);

    void clearForm();
}
