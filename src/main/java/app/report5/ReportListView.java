/*
 * Contract for a view that receives the report entities to display.
 */
package app.report5;

import au.com.dortelio.entity.ReportEntity;

import app.mvp.BaseView;

import java.util.List;

public interface ReportListView extends BaseView {
    void showReports(List<ReportEntity> items);
}
