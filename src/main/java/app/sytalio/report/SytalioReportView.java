package app.sytalio.report;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.UserEntity;

import app.mvp.BaseView;

import java.util.List;

/**
 * showUsers fills the child list, and showReports receives the sytalio change entries.
 */
public interface SytalioReportView extends BaseView {
    void showUsers(final List<UserEntity> user);

    void showReports(final List<ReportEntity> report);
}
