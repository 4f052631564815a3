/*
 * Reacts to a checkbox on one of two screens, chosen by the constructor overload. On the
 * medication form, the checked state shows or hides the recurring field. On the injury report, any
 * change makes the activity recompute the visibility of its medical details.
 */
package app.injury;

import android.view.View;
import android.widget.CompoundButton;

import app.resources.ViewIds;

import au.com.dortelio.ui.injuryreport.InjuryReportActivity;
import au.com.dortelio.ui.medicationform.MedicationFormActivity;
import au.com.dortelio.ui.view.CustomEditText;

public final class InjuryCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * 0 for the injury report and 1 for the medication form; set only by the constructor.
     */
    public final int type;
    public final Object target;

    public InjuryCheckListener(InjuryReportActivity activity) {
        type = 0;
        target = activity;
    }

    public InjuryCheckListener(MedicationFormActivity activity) {
        type = 1;
        target = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        switch (type) {
            case 1:
                // Checked shows the recurring field (VISIBLE); unchecked removes it from the
                // layout (GONE).
                showRecurring((MedicationFormActivity) target, b);
                break;
            default:
                refreshMedicalDetails((InjuryReportActivity) target, b);
                break;
        }
    }

    private void showRecurring(final MedicationFormActivity medicationFormActivity, final boolean b) {
        ((CustomEditText) medicationFormActivity.findCachedViewById(ViewIds.medication_edt_recurring)).setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * The checked state is not used; the activity works out visibility from its own views.
     */
    private void refreshMedicalDetails(final InjuryReportActivity injuryReportActivity, final boolean b) {
        injuryReportActivity.updateMedicalDetailsVisibility();
    }
}
