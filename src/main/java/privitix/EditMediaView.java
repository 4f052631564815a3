package privitix;

import java.util.List;

import app.mvp.BaseView;
import au.com.dortelio.entity.ReportEntity;
import au.com.dortelio.entity.UserEntity;

/**
 * A screen that tags children on media: it gets the centre's children, the reports to tag, and
 * the children chosen for tagging.
 */
public interface EditMediaView extends BaseView, PriviTixCallback {

    void onUsersLoaded(List<UserEntity> users);

    void onReportsLoaded(List<ReportEntity> reports);

    void onUsersSelected(List<UserEntity> users);
}
