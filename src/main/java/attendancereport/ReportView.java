/*
 * View contract the report callbacks drive: report pages with a load-more flag, user lists and
 * signature update outcomes.
 */
package attendancereport;

import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.UserEntity;

import app.mvp.BaseView;

import java.util.List;

public interface ReportView extends BaseView {

    void showReports(List<ReportEntity> list, boolean loadMore);

    void showUsers(List<UserEntity> list);

    void onSignatureUpdated(boolean success);
}
