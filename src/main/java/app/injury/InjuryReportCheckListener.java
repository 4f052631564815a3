/*
 * Checkbox listener for the injury report screen, where the caller chooses the behaviour. Type 0
 * shows the draft icon while the box is checked. Type 1 focuses the "other nature" field and shows
 * it while checked. Any other value asks the activity to refresh its medical details.
 */
package app.injury;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import app.resources.ViewIds;

import au.com.dortelio.ui.injuryreport.InjuryReportActivity;
import au.com.dortelio.ui.view.CustomEditText;

public final class InjuryReportCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final InjuryReportActivity activity;
    /**
     * Any int is accepted; every value other than 0 and 1 takes the medical details branch.
     */
    public final int type;

    public InjuryReportCheckListener(InjuryReportActivity injuryReportActivity, final int type) {
        super();
        this.type = type;
        this.activity = injuryReportActivity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        switch (type) {
            case 0:
                showDraftIcon(b);
                break;
            case 1:
                showOtherNature(b);
                break;
            default:
                refreshMedicalDetails(b);
        }
    }

    private void showDraftIcon(final boolean b) {
        // An unchecked box uses GONE, so the draft icon also gives up its space in the layout.
        final ImageView imageView = (ImageView) activity.findCachedViewById(ViewIds.injury_imv_draft);
        int visibility;
        if (b) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        imageView.setVisibility(visibility);
    }

    private void showOtherNature(final boolean b) {
        ((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_nature_other)).requestFocus();
        final CustomEditText customEditText = (CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_nature_other);
        int visibility;
        if (b) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        customEditText.setVisibility(visibility);
    }

    /**
     * The checked state is ignored; the activity works out visibility itself.
     */
    private void refreshMedicalDetails(final boolean b) {
        activity.updateMedicalDetailsVisibility();
    }
}
