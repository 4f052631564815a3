/*
 * View contract for displaying a list of medications and setting the enabled state of two buttons.
 */
package medication;

import au.com.dortelio.entity.MedicationEntity;
import app.mvp.BaseView;

import java.util.List;

public interface MedicationView extends BaseView {
    void showMedications(List<MedicationEntity> list);
    void setButtonsEnabled(boolean firstEnabled, boolean secondEnabled);
}
