/*
 * Click listener for the injury report screen, with behaviour set by the caller's type code. Type
 * 0 validates the form and signatures and then submits the report, asking for confirmation first
 * when no media is attached. Type 1 opens the people-tagging screen. Any other value shows or
 * hides the parent popup. Validation messages go through the activity's showMessage.
 */
package app.injury;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.view.View;

import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.resources.ViewIds;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.injuryreport.InjuryReportActivity;
import au.com.dortelio.ui.privitix.PriviTixActivity;
import au.com.dortelio.ui.view.CustomCheckbox;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.SignatureView;

public final class InjuryReportClickListener implements View.OnClickListener {

    public final InjuryReportActivity activity;
    /**
     * 0 submits, 1 tags people, and every other value toggles the parent popup.
     */
    public final int type;

    public InjuryReportClickListener(InjuryReportActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (type) {
            case 0:
                validateAndSubmit(activity);
                break;
            case 1:
                openPriviTix(activity);
                break;
            default:
                toggleParentPopup(activity);
        }
    }

    // PARENT POPUP
    private void toggleParentPopup(final InjuryReportActivity injuryReportActivity) {
        // A popup that was never set raises Kotlin's uninitialized-property exception, named after
        // mParentPopup.
        if (injuryReportActivity.mParentPopup == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mParentPopup");
            return;
        }
        // Works as a toggle: a showing popup is dismissed, otherwise it is shown.
        if (injuryReportActivity.mParentPopup.isShowing()) {
            injuryReportActivity.mParentPopup.dismiss();
            return;
        }
        injuryReportActivity.mParentPopup.show();
    }

    // TAG PEOPLE
    private void openPriviTix(final InjuryReportActivity injuryReportActivity) {
        // Replaces the activity's own intent, so later getIntent calls on this activity return the
        // tagging intent.
        injuryReportActivity.setIntent(new Intent(injuryReportActivity, PriviTixActivity.class));
        injuryReportActivity.getIntent().putExtra("intent_tag_people", injuryReportActivity.tagUsers);
        injuryReportActivity.getIntent().putExtra("intent_is_from_injury", true);
        // The result comes back to the activity's onActivityResult with request code 107.
        injuryReportActivity.startActivityForResult(injuryReportActivity.getIntent(), 107);
    }

    // Checks the required fields and signatures before the report is saved.
    private void validateAndSubmit(final InjuryReportActivity injuryReportActivity) {
        int messageId;
        // With no tagged child, the message asks for one and none of the fields are checked.
        if (injuryReportActivity.tagUsers.size() == 0) {
            messageId = R.string.please_tag_a_child;
        } else {
            final AppUtils appUtils = AppUtils.INSTANCE;
            final CustomEditText customEditText = (CustomEditText) injuryReportActivity.findCachedViewById(ViewIds.injury_report_edt_incident_date);
            // Fields are checked in a fixed order; the first that fails validateRequired ends the
            // method with no message sent from here.
            if (!appUtils.validateRequired(customEditText)) {
                return;
            }
            final CustomEditText customEditText2 = (CustomEditText) injuryReportActivity.findCachedViewById(ViewIds.injury_report_edt_incident_loc);
            if (!appUtils.validateRequired(customEditText2)) {
                return;
            }
            final CustomEditText customEditText3 = (CustomEditText) injuryReportActivity.findCachedViewById(ViewIds.injury_report_edt_incident_activity);
            if (!appUtils.validateRequired(customEditText3)) {
                return;
            }
            final CustomEditText customEditText4 = (CustomEditText) injuryReportActivity.findCachedViewById(ViewIds.injury_report_edt_incident_cause);
            if (!appUtils.validateRequired(customEditText4)) {
                return;
            }
            final CustomEditText customEditText5 = (CustomEditText) injuryReportActivity.findCachedViewById(ViewIds.injury_report_edt_incident_surrounding);
            if (!appUtils.validateRequired(customEditText5)) {
                return;
            }
            final CustomEditText customEditText6 = (CustomEditText) injuryReportActivity.findCachedViewById(ViewIds.injury_report_edt_incident_missing);
            if (!appUtils.validateRequired(customEditText6)) {
                return;
            }
            final CustomEditText customEditText7 = (CustomEditText) injuryReportActivity.findCachedViewById(ViewIds.injury_report_edt_incident_removed);
            if (!appUtils.validateRequired(customEditText7)) {
                return;
            }
            // Medical details are required only if the medical or the service action box is
            // checked.
            if (((CustomCheckbox) injuryReportActivity.findCachedViewById(ViewIds.injury_report_cb_action_medical)).isChecked()
                    || ((CustomCheckbox) injuryReportActivity.findCachedViewById(ViewIds.injury_report_cb_action_service)).isChecked()) {
                final CustomEditText customEditText8 = (CustomEditText) injuryReportActivity.findCachedViewById(ViewIds.injury_report_edt_action_medical_details);
                if (!appUtils.validateRequired(customEditText8)) {
                    return;
                }
            }
            final CustomEditText customEditText9 = (CustomEditText) injuryReportActivity.findCachedViewById(ViewIds.injury_report_edt_action_medical_step);
            if (!appUtils.validateRequired(customEditText9)) {
                return;
            }
            final CustomEditText customEditText10 = (CustomEditText) injuryReportActivity.findCachedViewById(ViewIds.injury_report_edt_noti_director);
            if (!appUtils.validateRequired(customEditText10)) {
                return;
            }
            final CustomEditText customEditText11 = (CustomEditText) injuryReportActivity.findCachedViewById(ViewIds.injury_report_edt_noti_director_date);
            if (!appUtils.validateRequired(customEditText11)) {
                return;
            }
            final CustomEditText customEditText12 = (CustomEditText) injuryReportActivity.findCachedViewById(ViewIds.injury_report_edt_witness_name);
            if (!appUtils.validateRequired(customEditText12)) {
                return;
            }
            // Both the staff and the witness signatures are needed; if either is missing, the
            // method falls through to must_sign_signature.
            if (((SignatureView) injuryReportActivity.findCachedViewById(ViewIds.injury_report_staff_sign)).isSigned()
                    && ((SignatureView) injuryReportActivity.findCachedViewById(ViewIds.injury_report_witness_sign)).isSigned()) {
                final SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
                // The responsible person's signature is required only when the preference flag is
                // on and the report is not a draft; a null store counts as off. For example, flag
                // on, draft unchecked and no signature fails this test.
                if ((sharedPreferences == null || !sharedPreferences.getBoolean("PREF_CONFIG_RP_SIGNIN_CIDENT", false))
                        || ((CustomCheckbox) injuryReportActivity.findCachedViewById(ViewIds.injury_cb_draft)).isChecked()
                        || ((SignatureView) injuryReportActivity.findCachedViewById(ViewIds.injury_report_rp_sign)).isSigned()) {
                    final Editable rpName = ((CustomEditText) injuryReportActivity.findCachedViewById(ViewIds.injury_report_edt_rp)).getText();
                    // A non-blank responsible person name, after trimming, also requires that
                    // person's signature.
                    if (kotlin.text.StringsKt.trim(rpName).length() <= 0
                            || ((SignatureView) injuryReportActivity.findCachedViewById(ViewIds.injury_report_rp_sign)).isSigned()) {
                        // With no media attached, a confirmation dialog is shown; its handler is
                        // built for this activity and submits the report when clicked.
                        if (injuryReportActivity.mediaItems.size() == 0) {
                            final String string = injuryReportActivity.getString(R.string.injury_report);
                            final String string1 = injuryReportActivity.getString(R.string.no_image_attached_want_to_proceed);
                            final String string2 = injuryReportActivity.getString(R.string.ok);
                            final String string3 = injuryReportActivity.getString(R.string.cancel);
                            appUtils.showDialog(injuryReportActivity, string, string1, string2, string3, new DialogClickHandler(injuryReportActivity), null, true);
                            return;
                        }
                        injuryReportActivity.submitReport();
                        return;
                    }
                }
            }
            // Reached only when one of the signature checks above fails.
            messageId = R.string.must_sign_signature;
        }
        // Shows either the tag-a-child message or the signature message, whichever was chosen
        // above.
        injuryReportActivity.showMessage(messageId);
    }
}
