/*
 * Receives medication lists; null data means the request failed, and isCache echoes the callback's
 * flag.
 */
package medication2;

import app.mvp.BaseView;
import au.com.dortelio.entity.MedicationEntity;

import java.util.List;

public interface MedicationListView extends BaseView {
    void showMedications(List<MedicationEntity> data, boolean isCache);
}
