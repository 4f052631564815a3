/*
 * Shows one injury report passed in the fragment arguments as read-only text, checkboxes, media
 * and signature images, and lets a parent acknowledge it by drawing a signature. initViews fills
 * the sections once from the InjuryEntity, and refreshParentSection switches the parent area
 * between a stored acknowledgement and the signing form. onPostLoad validates the form and uploads
 * the drawn signature. submitReport then sends the update request with a callback built from the
 * presenter, and onToggled writes the confirmed values back into injury and refreshes the parent
 * area. The submitting flag, parentSignatureUrl and the view cache carry state between these
 * steps, and initViews must set injury before any of them run.
 */
package app.diary.toggle;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.InjuryEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.preview.PreviewActivity;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.MediaView;
import au.com.dortelio.ui.view.SignatureView;

import app.api.ClickHandler;
import app.api.JsonObjectHelper;
import app.api.JsonPairHelper;
import app.api.MvpFragment;
import app.attendance.AttendanceJson;
import app.attendance.JsonParams;
import app.board.card.BoardCardDismissListener;
import app.childcare.api.ApiHelper;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import loadingdialog.LoadingDialogFragment;
import media.MediaClickListener;
import app.report3.TextFormatUtil;
import app.resources.ViewIds;
import app.upload.UploadResultReceiver;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import static app.resources.ViewIds.*;

/**
 * Acts as its own ToggleView through setView(this) in initViews. It is also the media click
 * listener handed to MediaView, so preview taps land in onItemClick.
 */
public final class InjuryDetailFragment extends
        MvpFragment<ToggleView, TogglePresenter>
        implements ToggleView, MediaClickListener {

    /**
     * Spinner position treated as no choice made: onPostLoad will not submit while the
     * acknowledgement spinner is still at this position, so the first entry of the injuryType
     * array works as a placeholder.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * The report being shown. It stays null when the arguments carry no report, and
     * refreshParentSection, submitReport, onPostLoad and onToggled dereference it without a null
     * check.
     */
    public InjuryEntity injury;
    /**
     * URL returned by the signature upload in onPostLoad. submitReport(false) reads it, and
     * onToggled copies it into injury after a successful form update.
     */
    public String parentSignatureUrl;

    /**
     * Blocks overlapping submissions. It is set before the upload or request starts and cleared by
     * hideProgress and by the upload result.
     */
    public boolean submitting;

    /**
     * One dialog instance is reused for every submission, and showProgress skips showing it while
     * it is already attached.
     */
    public LoadingDialogFragment loadingDialog = new LoadingDialogFragment();

    /**
     * Keyed by view id; filled by findCachedView and emptied in onDestroyView and clearViewCache.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    /**
     * Layout inflated for this fragment; every id looked up through findCachedView must exist in
     * it, or the casts receive null.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_injury_detail;
    }

    /**
     * Presenter type reported to the MvpFragment base; submitReport passes getModel() into the
     * request callback.
     */
    @Override
    public Class<TogglePresenter> getModelClass() {
        return TogglePresenter.class;
    }

    @Override
    public void initViews() {
        // Registers this fragment as the view before the report is read. Clicks on the parent date
        // field go through a ClickHandler built on this fragment.
        setView(this);
        ((CustomEditText) findCachedView(ViewIds.injury_detail_edt_parent_date)).setOnClickListener(new ClickHandler(this));
        // The report arrives serialized under the INTENT_INJURY_REPORT key, and getArguments()
        // must be non-null. When there is no report, every section keeps its layout defaults.
        final InjuryEntity report =
                (InjuryEntity) getArguments().getSerializable("INTENT_INJURY_REPORT");
        if (report != null) {
            this.injury = report;
            ((SignatureView) findCachedView(injury_detail_parental_sign)).setHint(R.string.signature);
            // Dismissal of the loading dialog is reported to a BoardCardDismissListener built on
            // this fragment.
            loadingDialog.dismissListener = new BoardCardDismissListener(this);
            // Affected areas become checked, disabled checkboxes, so they read as a fixed list.
            // The container is emptied first so that running this again does not duplicate rows;
            // two entries give two ticked rows in getAffected order.
            if (injury.getAffected() != null) {
                ((LinearLayout) this.findCachedView(ViewIds.injury_detail_check_list_ll))
                        .removeAllViews();
                LayoutInflater factory = LayoutInflater.from(getBaseActivity());
                for (final String text : injury.getAffected()) {
                    View view =
                            factory.inflate(R.layout.layout_injury_check_box, null, false);
                    CheckBox chk = view.findViewById(R.id.injury_check_box);
                    chk.setChecked(true);
                    chk.setEnabled(false);
                    chk.setText(text);
                    ((LinearLayout) this.findCachedView(ViewIds.injury_detail_check_list_ll))
                            .addView(view);
                }
                ((LinearLayout) findCachedView(injury_detail_checklist)).setVisibility(View.VISIBLE);
            }
            // Null and empty URLs are treated alike. Only a non-empty URL loads the MediaView,
            // with this fragment receiving its clicks.
            if (!(injury.getMediaUrl() == null || injury.getMediaUrl().length() == 0)) {
                ((MediaView) findCachedView(ViewIds.injury_detail_media))
                        .setMedia(getBaseActivity(), injury.getMediaUrl(), this);
                ((LinearLayout) findCachedView(injury_detail_checklist)).setVisibility(View.VISIBLE);
            }
            if (!(injury.getAdditionalNotes() == null
                    || injury.getAdditionalNotes().length() == 0)) {
                ((CustomTextView) findCachedView(ViewIds.injury_detail_tv_additional_note))
                        .setText(injury.getAdditionalNotes());
                ((LinearLayout) findCachedView(injury_detail_ll_additional)).setVisibility(View.VISIBLE);
            }
            // Formatted once and reused as the date for the staff, witness and responsible-person
            // lines; when getDateAdded is null, the placeholder receives null.
            final String dateAdded = injury.getDateAdded() == null
                    ? null
                    : injury.getDateAdded().
                            getDateString("yyyy/MM/dd hh:mm aaa");
            ((CustomTextView) findCachedView(injury_detail_tv_staff_name)).setText(
                    String.format(Locale.US,
                            getString(R.string.injure_name_date_holder),
                            injury.getStaffName(),
                            dateAdded));
            ((CustomTextView) findCachedView(injury_detail_tv_witness_name)).setText(
                    String.format(Locale.US,
                            getString(R.string.injure_name_date_holder),
                            injury.getWitnessName(),
                            dateAdded));
            // Gets the director name and time pair, a count of 2 and the shared name-date
            // placeholder, and writes the result into the director line. Unlike the parent,
            // other-agency and regulatory lines, this line is filled without checking for an empty
            // name.
            TextFormatUtil.formatAndSetText(
                    new Object[] { injury.getDirectorNotified(), injury.getDirectorNotifiedDateTime() }
                    , 2,
                    getString(R.string.injure_name_date_holder),
                    "format(format, *args)",
                    ((CustomTextView) findCachedView(injury_detail_tv_noti_director)));

            // The parent notification section is shown only when a notifier name is present.
            if (!(injury.getParentNotified() == null
                    || injury.getParentNotified().length() == 0)) {
                ((LinearLayout) this.findCachedView(ViewIds.injury_detail_ll_noti_parent)).setVisibility(View.VISIBLE);
                TextFormatUtil.formatAndSetText(
                        new Object[] { injury.getParentNotified(), injury.getParentNotifiedDateTime() }
                        , 2,
                        getString(R.string.injure_name_date_holder),
                        "format(format, *args)",
                        ((CustomTextView) findCachedView(injury_detail_tv_noti_parent)));
            }
            // The responsible-person section appears when either the name or the signature is
            // non-empty. A signature with no name still shows, with the name slot filled from
            // getRpName as it stands.
            if (!(injury.getRpName() == null || injury.getRpName().length() == 0) || !(injury.getRpSignature() == null || injury.getRpSignature().length() == 0)){
                ((LinearLayout) findCachedView(injury_detail_ll_rp)).setVisibility(View.VISIBLE);
                ((CustomTextView) findCachedView(injury_detail_tv_rp_name)).setText(
                        String.format(Locale.US,
                                getString(R.string.injure_name_date_holder),
                                injury.getRpName(),
                                dateAdded));
                // Zero is passed as width and height here, as for the other signature images in
                // this method.
                AppUtils.INSTANCE.loadResizedImage(getBaseActivity(),
                        (ImageView) findCachedView(injury_detail_imv_rp_sign),
                        injury.getRpSignature(),
                        0,
                        0);
            }
            if (!(injury.getOtherAgency() == null || injury.getOtherAgency().length() == 0)){
                ((LinearLayout) findCachedView(injury_detail_ll_noti_other)).setVisibility(View.VISIBLE);
                TextFormatUtil.formatAndSetText(
                        new Object[] { injury.getOtherAgency(), injury.getOtherAgencyDateTime() }
                        , 2,
                        getString(R.string.injure_name_date_holder),
                        "format(format, *args)",
                        ((CustomTextView) findCachedView(injury_detail_tv_noti_other)));
            }
            if (!(injury.getRegulatoryAuthority() == null || injury.getRegulatoryAuthority().length() == 0)){
                ((LinearLayout) findCachedView(injury_detail_ll_noti_regulatory)).setVisibility(View.VISIBLE);
                TextFormatUtil.formatAndSetText(
                        new Object[] { injury.getRegulatoryAuthority(), injury.getRegulatoryAuthorityDateTime() }
                        , 2,
                        getString(R.string.injure_name_date_holder),
                        "format(format, *args)",
                        ((CustomTextView) findCachedView(injury_detail_tv_noti_regulatory)));
            }

            ((CustomTextView) findCachedView(injury_report_tv_action_medical)).setText(injury.isMedicalAttention() ? "Yes" : "No");
            ((CustomTextView) findCachedView(injury_report_tv_action_service)).setText(injury.isEmergencyServicesAttend() ? "Yes" : "No");
            // Action-taken details are shown only when medical attention or emergency services
            // were recorded, while the two Yes/No lines above are always filled.
            if (injury.isMedicalAttention() || injury.isEmergencyServicesAttend()){
                ((LinearLayout) this.findCachedView(ViewIds.injury_detail_ll_medical)).setVisibility(View.VISIBLE);
                ((CustomTextView) findCachedView(injury_detail_tv_action_medical))
                        .setText(injury.getActionTakenDetails());

            }
            ((CustomTextView) findCachedView(injury_detail_tv_action_medical_step))
                    .setText(injury.getStepsTaken());
            ((CustomTextView) findCachedView(injury_detail_tv_action_detail))
                    .setText(injury.getActionTaken());
            ((CustomTextView) findCachedView(injury_detail_tv_incident_date))
                    .setText(injury.getIncidentDate());
            ((CustomTextView) findCachedView(injury_detail_tv_incident_loc))
                    .setText(injury.getLocation());
            ((CustomTextView) findCachedView(injury_detail_tv_incident_activity))
                    .setText(injury.getGeneralActivity());
            ((CustomTextView) findCachedView(injury_detail_tv_incident_cause))
                    .setText(injury.getInjuryTrauma());
            ((CustomTextView) findCachedView(injury_detail_tv_incident_surrounding))
                    .setText(injury.getIllness());
            ((CustomTextView) findCachedView(injury_detail_tv_incident_missing))
                    .setText(injury.getMissing());
            ((CustomTextView) findCachedView(injury_detail_tv_incident_removed))
                    .setText(injury.getTakenOrRemoved());
            // The spinner must be populated before refreshParentSection and before any submit. Its
            // entries come from R.array.injuryType with item_spn_injury rows, and submitReport and
            // onToggled read its selected item.
            AppUtils.INSTANCE.setupSpinner(getBaseActivity(), (Spinner) findCachedView(injury_detail_selector_parent_ack), R.layout.item_spn_injury, R.array.injuryType);
            // Chooses the signed or unsigned parent layout; onToggled calls this again after a
            // successful update.
            refreshParentSection();

            // The witness and staff signature images are loaded last, after the parent section is
            // settled.
            AppUtils.INSTANCE.loadResizedImage(getBaseActivity(),
                    (ImageView) findCachedView(ViewIds.injury_detail_imv_witness_sign),
                    injury.getWitnessSignature(),
                    0,
                    0);
            AppUtils.INSTANCE.loadResizedImage(getBaseActivity(),
                    (ImageView) findCachedView(ViewIds.injury_detail_imv_staff_sign),
                    injury.getPersonCompletingSignature(),
                    0,
                    0);
        }
    }

    @Override
    public void onDestroyView() {
        // The cache is cleared after the base teardown, so references into the destroyed view
        // hierarchy do not outlive it and findCachedView cannot return stale views.
        super.onDestroyView();
        viewCache.clear();
    }

    /**
     * Visibility depends only on whether the stored parent signature is non-empty. The two
     * branches set the same six views to opposite states, so either state can be entered from the
     * other.
     */
    public final void refreshParentSection() {
        if (!(injury.getParentSignature() == null || injury.getParentSignature().length() == 0)) {
            // Already signed: show the stored acknowledgement instead of the input form
            ((SignatureView) this.findCachedView(ViewIds.injury_detail_parental_sign)).setVisibility(View.GONE);
            ((CustomEditText) findCachedView(ViewIds.injury_detail_edt_parent_date))
                    .setVisibility(View.GONE);
            ((LinearLayout) findCachedView(ViewIds.injury_detail_ll_parent_input)).setVisibility(View.GONE);
            ((CustomTextView) findCachedView(ViewIds.injury_detail_tv_parent_text)).setVisibility(View.VISIBLE);
            ((LinearLayout) findCachedView(ViewIds.injury_detail_ll_parent_date)).setVisibility(View.VISIBLE);
            ((ImageView) findCachedView(ViewIds.injury_detail_imv_parent_sign))
                    .setVisibility(View.VISIBLE);
            // The sentence joins the stored parent name, a localized middle phrase and the
            // incident type with single spaces; a null name or type appears as the text null
            // through string concatenation. getParentDate must be non-null whenever a signature is
            // stored, and onToggled sets both together.
            String text = ("I "
                    + this.injury.getParentName()
                    + ' '
                    + this.getString(R.string.have_been_notified_of_my_child)
                    + ' '
                    + this.injury.getIncidentType());
            ((CustomTextView) findCachedView(ViewIds.injury_detail_tv_parent_text))
                    .setText(text);
            ((CustomTextView) findCachedView(ViewIds.injury_detail_tv_parent_date))
                    .setText(injury.getParentDate().getDateString("yyyy/MM/dd hh:mm aaa"));
            AppUtils.INSTANCE.loadResizedImage(this.getBaseActivity(),
                    (ImageView) findCachedView(ViewIds.injury_detail_imv_parent_sign),
                    injury.getParentSignature(),
                    0,
                    0);
        } else {
            ((SignatureView) findCachedView(ViewIds.injury_detail_parental_sign)).setVisibility(View.VISIBLE);
            ((LinearLayout) findCachedView(ViewIds.injury_detail_ll_parent_date)).setVisibility(View.GONE);
            ((CustomTextView) findCachedView(ViewIds.injury_detail_tv_parent_text)).setVisibility(View.GONE);
            ((ImageView) findCachedView(ViewIds.injury_detail_imv_parent_sign)).setVisibility(View.GONE);
            ((CustomEditText) findCachedView(ViewIds.injury_detail_edt_parent_date))
                    .setVisibility(View.VISIBLE);
            ((LinearLayout) findCachedView(ViewIds.injury_detail_ll_parent_input)).setVisibility(View.VISIBLE);
        }
        // Comments are restored whether or not the report is signed, with the cursor placed at the
        // end of the restored text; a null value leaves the field as it is.
        if (injury.getParentComments() != null) {
            ((CustomEditText) findCachedView(ViewIds.injury_detail_parental_note))
                    .setText(injury.getParentComments());
            ((CustomEditText) findCachedView(ViewIds.injury_detail_parental_note))
                    .setSelection(injury.getParentComments().length());
        }
    }

    /**
     * isParent true resends the values already stored on injury, and onPostLoad uses it when a
     * signature exists. false reads the typed name, the spinner choice and the freshly uploaded
     * URL from the form. The flag is set before any work, so a call made while a submission is
     * running returns at once.
     */
    public final void submitReport(boolean isParent) {
        if (submitting) return;
        submitting = true;
        final String parentSignature = isParent
                ? injury.getParentSignature()
                : parentSignatureUrl;
        // The stored name and type fall back to an empty string when null; form values are taken
        // as typed.
        final String parentName = isParent
                ? injury.getParentName() != null ? injury.getParentName() : ""
                : String.valueOf(((CustomEditText) findCachedView(ViewIds.injury_detail_edt_parent))
                        .getText());

        // getSelectedItem is dereferenced directly, so the spinner needs an adapter with items, as
        // initViews sets up.
        final String incidentType = isParent
                ? injury.getIncidentType() != null ? injury.getIncidentType() : ""
                : ((Spinner) findCachedView(ViewIds.injury_detail_selector_parent_ack)).getSelectedItem().toString();
        final TogglePresenter presenter = this.getModel();
        final String id = injury.getId();
        // A null signature stops the submission with a NullPointerException before the request is
        // built.
        Objects.requireNonNull(parentSignature);
        final String parentComment = String
                        .valueOf(((CustomEditText) findCachedView(ViewIds.injury_detail_parental_note)).getText());

        // UserId, Token and CentreId are each read from PrefsStore.sharedPreferences and fall back to ""
        // when the preferences object or the stored value is missing.
        JsonObject object = AttendanceJson.create("pref_user_id", "preName", "", "defaultValue");
        SharedPreferences userPrefs = PrefsStore.sharedPreferences;
        String userId;
        if (userPrefs == null || (userId = userPrefs.getString("pref_user_id", "")) == null) {
            userId = "";
        }
        JsonParams.put(object, "UserId", userId, "pref_user_tkn", "preName", "", "defaultValue");
        SharedPreferences tokenPrefs = PrefsStore.sharedPreferences;
        String token;
        if (tokenPrefs == null || (token = tokenPrefs.getString("pref_user_tkn", "")) == null) {
            token = "";
        }
        JsonParams.put(object, "Token", token, "pref_centre_id", "preName", "", "defaultValue");
        String centreId = "";
        SharedPreferences centrePrefs = PrefsStore.sharedPreferences;
        if (centrePrefs != null) {
            String storedCentreId = centrePrefs.getString("pref_centre_id", "");
            if (storedCentreId != null) {
                centreId = storedCentreId;
            }
        }
        // CentreId, Id, ParentName and IncidentType are added directly to the same object that
        // carries UserId and Token.
        object.addProperty("CentreId", centreId);
        object.addProperty("Id", id);
        object.addProperty("ParentName", parentName);
        object.addProperty("IncidentType", incidentType);
        // ParentSignature and ParentComments are attached as a pair, and the object returned here
        // is the one sent to updateIncidentReport.
        JsonObject request = JsonPairHelper.putPair(object, "ParentSignature", parentSignature, "ParentComments", parentComment);
        // The request is enqueued asynchronously. ToggleLoadCallback gets the presenter and
        // isParent, so the outcome can be tied back to the path that sent it.
        JsonObjectHelper.wrap(request, "incident", object).service.updateIncidentReport(request)
                .enqueue(new ToggleLoadCallback(presenter, isParent));
    }

    @Override
    public void onPostLoad() {
        // Returns at once while an earlier attempt is still in flight, so a second tap starts
        // nothing.
        if (this.submitting) return;
        // With a signature already stored, nothing is uploaded, and the stored values are resent
        // through submitReport(true).
        if (!(injury.getParentSignature() == null || injury.getParentSignature().length() == 0)) {
            showProgress();
            submitReport(true);
            return;
        }

        // Blank pad: its parent is asked to bring the pad into focus and an error message is
        // shown; nothing else changes.
        if (((SignatureView) this.findCachedView(ViewIds.injury_detail_parental_sign)).isEmpty()) {
            ((SignatureView) this.findCachedView(ViewIds.injury_detail_parental_sign)).getParent()
                    .requestChildFocus((SignatureView) this.findCachedView(ViewIds.injury_detail_parental_sign)
                            , (SignatureView) this.findCachedView(ViewIds.injury_detail_parental_sign));
            showMessage(R.string.must_sign_signature);
            return;
        }

        // No acknowledgement type chosen: focus moves to the spinner, but unlike the signature
        // check, no message is shown.
        if (((Spinner) this.findCachedView(ViewIds.injury_detail_selector_parent_ack)).getSelectedItemPosition()
                == DEFAULT_INDEX) {
            ((Spinner) this.findCachedView(ViewIds.injury_detail_selector_parent_ack)).getParent()
                    .requestChildFocus((Spinner) this.findCachedView(ViewIds.injury_detail_selector_parent_ack)
                            , (Spinner) this.findCachedView(ViewIds.injury_detail_selector_parent_ack));
            return;
        }

        showProgress();
        // Set before the upload starts so that further taps return at the top of this method while
        // the bitmap uploads.
        submitting = true;
        final Bitmap bitmap =
                ((SignatureView) findCachedView(injury_detail_parental_sign)).getSignaturePad().getSignatureBitmap();
        // The result arrives through the listener. A null bundle is treated as failure; otherwise
        // the URL under intent_upload_service_media_url is kept, and submitReport(false) sends the
        // form values.
        ApiHelper.INSTANCE.uploadSignature(getBaseActivity(), bitmap, new UploadResultReceiver.ResultListener() {
            @Override
            public void onResult(int resultCode, Bundle resultData) {
                // Cleared first so that submitReport(false) passes its own guard and sets the flag
                // again.
                submitting = false;
                if (resultData == null) {
                    showMessage(R.string.injury_report_media_fails);
                    hideProgress();
                } else {
                    parentSignatureUrl =
                            resultData.getString("intent_upload_service_media_url");
                    submitReport(false);
                }
            }
        });
    }

    @Override
    public void onToggled(boolean isSuccess, boolean isParent) {
        if (isSuccess) {
            showMessage(R.string.incident_report_updated);
            injury.setParentComments(String.valueOf(
                    ((CustomEditText) findCachedView(ViewIds.injury_detail_parental_note)).getText()));

            if (!isParent) {
                // DateEntity is an inner class, so a BaseEntity instance is created only to build
                // it from the current time in milliseconds.
                final BaseEntity.DateEntity date = new BaseEntity().new DateEntity(System.currentTimeMillis());
                injury.setParentSignature(parentSignatureUrl);
                injury.setParentName(String.valueOf(
                        ((CustomEditText) this.findCachedView(ViewIds.injury_detail_edt_parent))
                                .getText()));
                injury.setIncidentType(
                        ((Spinner) this.findCachedView(ViewIds.injury_detail_selector_parent_ack)).getSelectedItem().toString());
                injury.setParentDate(date);
            }
            refreshParentSection();
        }
        hideProgress();
    }

    @Override
    public void onItemClick(Object item, View view, int position) {
        // Opens the report's remote media in PreviewActivity and passes the tapped position;
        // requireNonNull throws when the media URL is null.
        Context context = this.getBaseActivity();
        final String photo = this.injury.getMediaUrl();
        Objects.requireNonNull(photo);
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra("intent_preview_media", photo);
        intent.putExtra("intent_preview_is_local", false);
        intent.putExtra("intent_preview_media_post", position);
        context.startActivity(intent);
    }

    /**
     * Long presses on media are ignored.
     */
    @Override
    public void onItemLongClick(Object item, View view, int position) {
    }

    @Override
    public void showProgress() {
        // Shows the dialog only when it is not already attached, using the parent fragment manager
        // and an empty tag.
        if (!this.loadingDialog.isAdded()) this.loadingDialog.show(getParentFragmentManager(), "");
    }

    @Override
    public void hideProgress() {
        // Every exit of a submit hides progress, so the next submit may start.
        submitting = false;
        // Any exception from dismiss is swallowed, so this works whether or not the dialog is
        // showing; submitting is already cleared by then.
        try {
            this.loadingDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void clearViewCache() {
        // Drops cached views without destroying the view, so later lookups go back to
        // findViewById.
        this.viewCache.clear();
    }

    @Override
    public View findCachedView(final int n) {
        // Returns the cached view when there is one. Otherwise it searches the current root view
        // and caches only non-null hits, so a missing id is searched again on each call. Before
        // the view exists or after it is destroyed, the result is null.
        View view = this.viewCache.get(n);
        if (view == null) {
            final View b0_3 = getView();
            if (b0_3 == null) {
                view = null;
            } else {
                view = b0_3.findViewById(n);
                if (view != null) {
                    this.viewCache.put(n, view);
                    return view;
                }
            }
        }
        return view;
    }
}
