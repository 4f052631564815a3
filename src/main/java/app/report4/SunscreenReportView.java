/*
 * View contract that adds a single method receiving the report entities to display.
 */
package app.report4;

import au.com.dortelio.entity.ReportEntity;

import app.mvp.BaseView;

import java.util.List;

public interface SunscreenReportView extends BaseView {
    void showReports(List<ReportEntity> list);
}
