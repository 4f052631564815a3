/*
 * Upload listener that waits for the report media upload to finish, then collects the injury form
 * from the activity's views into activity.mInjury and sends it to the server. Progress results
 * advance the dialog. A success result fills the entity from text fields, checkboxes, user prefs,
 * the first tagged user and the signature URLs that MediaUploadCallback stored on the activity,
 * then picks the request by isEditMode. Updates go through the Rx service and report back through
 * InjuryListConsumer and InjuryResultConsumer, while new reports go through the Retrofit service
 * and InjuryRequestCallback.
 */
package app.injury;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;

import app.childcare.api.UserPrefs;
import app.resources.ViewIds;
import app.upload.UploadResultReceiver;
import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.injuryreport.InjuryReportActivity;
import au.com.dortelio.ui.view.CustomCheckbox;
import au.com.dortelio.ui.view.CustomEditText;
import network.ApiClient;

import java.util.ArrayList;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class InjurySubmitCallback implements UploadResultReceiver.ResultListener {
    public final InjuryReportActivity activity;

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        // A null bundle means no upload outcome can be read, so it is shown as a media failure and
        // progress is stopped.
        if (resultData == null) {
            activity.showMessage(R.string.injury_report_media_fails);
            activity.hideProgress();
            return;
        }
        // Only codes 200 and 201 are handled; any other code is ignored and leaves progress
        // showing.
        switch (resultCode) {
            case 200:
                // Code 200 carries a progress value that is forwarded to the dialog unchanged.
                int progress = resultData.getInt("intent_upload_service_progress");
                activity.dialogHelper.updateProgress(progress);
                break;
            case 201:
                boolean success = resultData.getBoolean("intent_upload_service_success");
                if (success) {
                    // While a signature is still pending, the method returns without submitting
                    // and without hiding progress.
                    if (activity.hasPendingSignature)
                        return;
                    // The media URL comes from the bundle of this report media upload, unlike the
                    // signature URLs, which were stored earlier on the activity.
                    String mediaUrl = resultData.getString("intent_upload_service_media_url");
                    activity.mInjury.setCentre(UserPrefs.getCentreName());
                    activity.mInjury.setCentreId(UserPrefs.getCentreId());
                    activity.mInjury.setStaffId(UserPrefs.getUserId());
                    activity.mInjury.setToken(UserPrefs.getUserToken());
                    // Child id and name come only from the first tagged user; no other tagged user
                    // is sent.
                    activity.mInjury.setChildId(activity.tagUsers.get(0).getId());
                    activity.mInjury.setChild(activity.tagUsers.get(0).getName());
                    // Each text field is copied through String.valueOf, so a null getText()
                    // becomes the string "null" rather than null.
                    activity.mInjury.setIncidentDate(String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_incident_date)).getText()));
                    activity.mInjury.setLocation(String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_incident_loc)).getText()));
                    activity.mInjury.setGeneralActivity(String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_incident_activity)).getText()));
                    activity.mInjury.setInjuryTrauma(String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_incident_cause)).getText()));
                    activity.mInjury.setIllness(String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_incident_surrounding)).getText()));
                    activity.mInjury.setMissing(String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_incident_missing)).getText()));
                    activity.mInjury.setTakenOrRemoved(String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_incident_removed)).getText()));
                    ArrayList<String> affectedList = new ArrayList<>();
                    // Each checked box adds its label to the affected list, in the order of
                    // activity.checkBoxes; an empty list is sent when no box is checked.
                    for (CheckBox checkBox : activity.checkBoxes) {
                        if (checkBox.isChecked()) {
                            String value = checkBox.getText().toString();
                            if (value.equals(activity.getString(R.string.injury_other))) {
                                // The Other box is replaced by the free text: in edit mode the
                                // text alone, otherwise with a prefix, so typing bruise gives
                                // bruise in edit mode and Other - bruise for a new report.
                                value = activity.isEditMode ? String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_nature_other)).getText()) : "Other - " + ((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_nature_other)).getText();
                            }
                            affectedList.add(value);
                        }
                    }
                    activity.mInjury.setAffected(affectedList);
                    activity.mInjury.setActionTaken(String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_action_detail)).getText()));
                    activity.mInjury.setEmergencyServicesAttend(((CustomCheckbox) activity.findCachedViewById(ViewIds.injury_report_cb_action_service)).isChecked());
                    activity.mInjury.setMedicalAttention(((CustomCheckbox) activity.findCachedViewById(ViewIds.injury_report_cb_action_medical)).isChecked());
                    activity.mInjury.setActionTakenDetails(String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_action_medical_details)).getText()));
                    activity.mInjury.setStepsTaken(String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_action_medical_step)).getText()));
                    activity.mInjury.setParentNotified(String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_noti_parent)).getText()));
                    activity.mInjury.setParentNotifiedDateTime(String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_noti_parent_date)).getText()));
                    activity.mInjury.setDirectorNotified(String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_noti_director)).getText()));
                    activity.mInjury.setDirectorNotifiedDateTime(String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_noti_director_date)).getText()));
                    activity.mInjury.setOtherAgency(String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_noti_other)).getText()));
                    activity.mInjury.setOtherAgencyDateTime(String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_noti_other_date)).getText()));
                    activity.mInjury.setRegulatoryAuthority(String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_noti_regulatory)).getText()));
                    activity.mInjury.setRegulatoryAuthorityDateTime(String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_noti_regulatory_date)).getText()));
                    activity.mInjury.setAdditionalNotes(String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_additional_note)).getText()));
                    activity.mInjury.setWitnessName(String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_witness_name)).getText()));
                    // Signature URLs are read from the fields MediaUploadCallback fills:
                    // selectedTag holds the witness signature and selectedTime the staff one.
                    activity.mInjury.setWitnessSignature(activity.selectedTag);
                    activity.mInjury.setPersonCompletingSignature(activity.selectedTime);
                    activity.mInjury.setMediaUrl(mediaUrl);
                    activity.mInjury.setRpName(String.valueOf(((CustomEditText) activity.findCachedViewById(ViewIds.injury_report_edt_rp)).getText()));
                    // The RP signature is set only when one was uploaded, so an empty selectedDate
                    // leaves any existing value on mInjury untouched.
                    if (!TextUtils.isEmpty(activity.selectedDate))
                        activity.mInjury.setRpSignature(activity.selectedDate);
                    // Draft is sent as "yes" when ticked and as null otherwise.
                    activity.mInjury.setDraft(((CustomCheckbox) activity.findCachedViewById(ViewIds.injury_cb_draft)).isChecked() ? "yes" : null);
                    // Edit mode updates the existing report, otherwise a new one is created.
                    if (activity.isEditMode) {
                        InjuryRequestMapper mapper = activity.getViewModel();
                        InjuryEntity injury = activity.mInjury;
                        // The update runs on the io scheduler and reports on the main thread.
                        // Success goes to InjuryListConsumer mode 1, which shows a saved result,
                        // and errors go to InjuryResultConsumer mode 2.
                        new ApiClient().rxService.updateInjury(mapper.toRequestBody(true, injury)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new InjuryListConsumer(mapper, 1), new InjuryResultConsumer(mapper, 2));
                    } else {
                        InjuryRequestMapper mapper = activity.getViewModel();
                        InjuryEntity injury = activity.mInjury;
                        // New reports are enqueued as a Retrofit call, with InjuryRequestCallback
                        // handling both success and failure.
                        new ApiClient().service.addInjury(mapper.toRequestBody(false, injury)).enqueue(new InjuryRequestCallback(mapper));
                    }
                } else {
                    // A finished upload that reports no success is handled the same way as a null
                    // bundle.
                    activity.showMessage(R.string.injury_report_media_fails);
                    activity.hideProgress();
                }
                break;
        }
    }

    public InjurySubmitCallback(InjuryReportActivity injuryReportActivity) {
        this.activity = injuryReportActivity;
    }
}
