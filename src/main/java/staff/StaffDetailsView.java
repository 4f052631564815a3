/*
 * View contract for showing the details of a single staff member's UserEntity.
 */
package staff;

import au.com.dortelio.entity.UserEntity;
import app.mvp.BaseView;

public interface StaffDetailsView extends BaseView {
    void showStaff(UserEntity userEntity);
}
