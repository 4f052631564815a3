/*
 * Screen callbacks the medication presenter drives: the user list and the record confirmation.
 */
package app.medication;

import app.mvp.BaseView;
import au.com.dortelio.entity.UserEntity;

import java.util.List;

public interface MedicationView extends BaseView {

    void showUsers(List<UserEntity> userEntities);

    void showRecorded(boolean confirm);
}
