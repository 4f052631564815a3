/*
 * Shows one medication report and lets the signed-in user add to it. initViews reads the
 * MedicationEntity from the fragment arguments into mMedication and fills the layout, showing or
 * hiding sections by whether their data is present and by user type. Views are looked up through
 * findCachedView, which keeps them in viewCache97 until the view is destroyed. onPostLoad is the
 * submit step: it validates the form and then starts signature uploads through ApiHelper with
 * SignatureUploadListener, and staff submissions first store a new Administered record in the
 * admin field. submitAdministration builds the update JSON for mMedication and sends it with
 * ApiClient, while setButtonsEnabled closes the screen on success or shows a failure message.
 */
package medication;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.MedicationEntity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.preview.PreviewActivity;
import au.com.dortelio.ui.view.CustomCheckbox;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.MediaView;
import au.com.dortelio.ui.view.SignatureView;

import api.ApiClient;
import app.api.MvpFragment;
import app.api.NestedJsonHelper;
import app.api.ViewClickListener;
import media.MediaClickListener;
import app.resources.ViewIds;
import kotlin.text.StringsKt;
import app.childcare.api.ApiHelper;
import app.childcare.api.AppUtils;
import app.childcare.api.PrefsStore;
import app.childcare.api.UserPrefs;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Acts as the MedicationView for MedicationPresenter and as the MediaClickListener handed to the
 * media view in initViews.
 */
public final class MedicationDetailFragment extends MvpFragment<MedicationView, MedicationPresenter> implements MedicationView, MediaClickListener {
    public static final int ZERO_VALUE = 0;
    /**
     * Memo for findCachedView keyed by view id. onDestroyView and clearViewCache empty it, so
     * views from a destroyed hierarchy are not handed back.
     */
    public Map<Integer, View> viewCache97 = new LinkedHashMap<>();
    /**
     * Administration record built by onPostLoad from the form fields. It is created from a fresh
     * MedicationEntity, not from mMedication.
     */
    public MedicationEntity.Administered admin;
    public int currentIndex;
    /**
     * The report being shown, set in initViews from the BUNDLE_MEDICATION argument.
     * submitAdministration takes its id and onItemClick takes its media URL.
     */
    public MedicationEntity mMedication;

    /**
     * Sends the update for fragment.mMedication, so initViews must have set that field and admin
     * must be non-null. StaffId and Token go in every request. When signing, the parent's full
     * name is added; otherwise the date/time, dosage, method, witness and staff signature come
     * from admin, with the user's full name as StaffName. The branch also picks which signature
     * field of admin is passed as the path and the key it is paired with.
     */
    public static final void submitAdministration(MedicationDetailFragment fragment, boolean signing, MedicationEntity.Administered admin) {
        String str;
        String path;
        MedicationPresenter presenter = fragment.getPresenter();
        BaseEntity baseEntity = fragment.mMedication;
        String id = baseEntity.getId();

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("StaffId", UserPrefs.getUserId());
        jsonObject.addProperty("Token", UserPrefs.getUserToken());
        if (signing) {
            jsonObject.addProperty("Parent", UserPrefs.fullName());
            path = admin.getStaffSignature();
            str = "ParentSignature";
        } else {
            jsonObject.addProperty("DateTime", admin.getDateTime());
            jsonObject.addProperty("Dosage", admin.getDosage());
            jsonObject.addProperty("Method", admin.getMethod());
            jsonObject.addProperty("StaffName", UserPrefs.fullName());
            jsonObject.addProperty("StaffSignature", admin.getStaffSignature());
            jsonObject.addProperty("Witness", admin.getWitness());
            path = admin.getWitnessSignature();
            str = "WitnessSignature";
        }

        // The flat object, the chosen key and path, and the "medication" name go to
        // NestedJsonHelper, and the object it returns is the body that is sent.
        JsonObject body = NestedJsonHelper.buildNestedObject(jsonObject, str, path, "medication", jsonObject);
        // The request runs asynchronously. UpdateCallback receives the presenter and the same
        // signing flag that shaped the body.
        new ApiClient().apiService.updateMedication(body, id).enqueue(new UpdateCallback(presenter, signing));
    }

    @Override
    public void initViews() {
        // setView is given this fragment first, before any part of the layout is filled.
        setView(this);
        // When the argument is missing, nothing below runs and mMedication stays null.
        // submitAdministration and onItemClick both dereference it.
        MedicationEntity medicationEntity = (MedicationEntity) requireArguments().getSerializable("BUNDLE_MEDICATION");
        if (medicationEntity != null) {
            this.mMedication = medicationEntity;
            // A null list and an empty list are treated alike, both here and again in the branch
            // below.
            boolean noAuthorisation = medicationEntity.getAuthorisationReceived() == null || medicationEntity.getAuthorisationReceived().isEmpty();
            // The authorisation section is hidden only when it has nothing at all to show
            if (noAuthorisation && medicationEntity.getContactedDate() == null && (Objects.isNull(medicationEntity.getParentName()) || medicationEntity.getParentName().length() == 0)) {
                ((LinearLayout) findCachedView(ViewIds.medication_detail_ll_authorisation)).setVisibility(View.GONE);
            } else {
                ((LinearLayout) findCachedView(ViewIds.medication_detail_ll_authorisation)).setVisibility(View.VISIBLE);
                // Inside the visible block each title/value pair is shown or hidden on its own, so
                // the block can show, for example, only the parent name.
                if (!(medicationEntity.getAuthorisationReceived() == null || medicationEntity.getAuthorisationReceived().isEmpty())) {
                    ((CustomTextView) findCachedView(ViewIds.medication_detail_tv_authorisation_type_title)).setVisibility(View.VISIBLE);
                    ((CustomTextView) findCachedView(ViewIds.medication_detail_tv_authorisation_type_value)).setVisibility(View.VISIBLE);
                    // Joins the authorisation types with ", ", so ["Verbal", "Written"] gives
                    // "Verbal, Written". The separator depends on the text built so far, so an
                    // empty first entry adds no leading comma: ["", "Written"] gives "Written".
                    String str = "";
                    Iterator<String> it = medicationEntity.getAuthorisationReceived().iterator();
                    while (it.hasNext()) {
                        String next = it.next();
                        StringBuilder sb = new StringBuilder();
                        sb.append(str);
                        sb.append(str.length() == 0 ? "" : ", ");
                        sb.append((Object) next);
                        str = sb.toString();
                    }
                    ((CustomTextView) findCachedView(ViewIds.medication_detail_tv_authorisation_type_value)).setText(str);
                } else {
                    ((CustomTextView) findCachedView(ViewIds.medication_detail_tv_authorisation_type_title)).setVisibility(View.GONE);
                    ((CustomTextView) findCachedView(ViewIds.medication_detail_tv_authorisation_type_value)).setVisibility(View.GONE);
                }
                // A null contacted date hides only this pair; the rest of the authorisation block
                // stays as decided above.
                if (medicationEntity.getContactedDate() == null) {
                    ((CustomTextView) findCachedView(ViewIds.medication_detail_tv_contact_date_time_title)).setVisibility(View.GONE);
                    ((CustomTextView) findCachedView(ViewIds.medication_detail_tv_contact_date_time_value)).setVisibility(View.GONE);
                } else {
                    ((CustomTextView) findCachedView(ViewIds.medication_detail_tv_contact_date_time_title)).setVisibility(View.VISIBLE);
                    ((CustomTextView) findCachedView(ViewIds.medication_detail_tv_contact_date_time_value)).setVisibility(View.VISIBLE);
                    ((CustomTextView) findCachedView(ViewIds.medication_detail_tv_contact_date_time_value)).setText(medicationEntity.getContactedDate().getDateString("yyyy/MM/dd HH:mm a"));
                }
                // A parent name that is null or empty hides its pair; otherwise the name is shown
                // as stored.
                if (Objects.isNull(medicationEntity.getParentName()) || medicationEntity.getParentName().length() == 0) {
                    ((CustomTextView) findCachedView(ViewIds.medication_detail_tv_parent_carer_contacted_title)).setVisibility(View.GONE);
                    ((CustomTextView) findCachedView(ViewIds.medication_detail_tv_parent_carer_contacted_value)).setVisibility(View.GONE);
                } else {
                    ((CustomTextView) findCachedView(ViewIds.medication_detail_tv_parent_carer_contacted_title)).setVisibility(View.VISIBLE);
                    ((CustomTextView) findCachedView(ViewIds.medication_detail_tv_parent_carer_contacted_value)).setVisibility(View.VISIBLE);
                    ((CustomTextView) findCachedView(ViewIds.medication_detail_tv_parent_carer_contacted_value)).setText(medicationEntity.getParentName());
                }
                // Authorisation comments follow the same null-or-empty rule as the parent name.
                if (Objects.isNull(medicationEntity.getAuthorisationComments()) || medicationEntity.getAuthorisationComments().length() == 0) {
                    ((CustomTextView) findCachedView(ViewIds.medication_detail_tv_comments_title)).setVisibility(View.GONE);
                    ((CustomTextView) findCachedView(ViewIds.medication_detail_tv_comments_value)).setVisibility(View.GONE);
                } else {
                    ((CustomTextView) findCachedView(ViewIds.medication_detail_tv_comments_title)).setVisibility(View.VISIBLE);
                    ((CustomTextView) findCachedView(ViewIds.medication_detail_tv_comments_value)).setVisibility(View.VISIBLE);
                    ((CustomTextView) findCachedView(ViewIds.medication_detail_tv_comments_value)).setText(medicationEntity.getAuthorisationComments());
                }
            }
            ((CustomTextView) findCachedView(ViewIds.injury_detail_tv_name)).setText(R.string.name_of_medication);
            ((SignatureView) findCachedView(ViewIds.medication_details_sv_staff)).setHint(R.string.staff_signature);
            ((SignatureView) findCachedView(ViewIds.medication_details_sv_witness)).setHint(R.string.witness_signature);
            ((CustomTextView) findCachedView(ViewIds.injury_detail_tv_incident_date)).setText(medicationEntity.getMedicationName());
            // The layout's injury-detail ids are reused for medication fields. The name label and
            // value were set just above, and the location pair now carries the last administered
            // text, or is hidden when there is none.
            if (Objects.isNull(medicationEntity.getLastAdministered()) || medicationEntity.getLastAdministered().length() == 0) {
                ((CustomTextView) findCachedView(ViewIds.injury_detail_tv_location)).setVisibility(View.GONE);
                ((CustomTextView) findCachedView(ViewIds.injury_detail_tv_incident_loc)).setVisibility(View.GONE);
            } else {
                ((CustomTextView) findCachedView(ViewIds.injury_detail_tv_location)).setText(R.string.last_administered);
                ((CustomTextView) findCachedView(ViewIds.injury_detail_tv_incident_loc)).setText(medicationEntity.getLastAdministered());
            }
            // Expiry, comments and media are only ever made visible here. When their data is
            // empty, those views keep whatever visibility the layout gives them.
            if (!(Objects.isNull(medicationEntity.getExpiryDate()) || medicationEntity.getExpiryDate().length() == 0)) {
                ((CustomTextView) findCachedView(ViewIds.injury_detail_tv_expiry)).setVisibility(View.VISIBLE);
                ((CustomTextView) findCachedView(ViewIds.injury_detail_tv_expiry_value)).setVisibility(View.VISIBLE);
                ((CustomTextView) findCachedView(ViewIds.injury_detail_tv_expiry_value)).setText(medicationEntity.getExpiryDate());
            }
            if (!(Objects.isNull(medicationEntity.getComments()) || medicationEntity.getComments().length() == 0)) {
                ((LinearLayout) findCachedView(ViewIds.medication_admin_detail_ll_comments)).setVisibility(View.VISIBLE);
                ((CustomTextView) findCachedView(ViewIds.medication_admin_detail_tv_comments)).setText(medicationEntity.getComments());
            }
            // This fragment is passed to the media view as its listener, which is how taps reach
            // onItemClick; that method relies on this URL being non-empty.
            if (!(Objects.isNull(medicationEntity.getMediaUrl()) || medicationEntity.getMediaUrl().length() == 0)) {
                ((MediaView) findCachedView(ViewIds.medication_detail_media)).setMedia(getBaseActivity(), medicationEntity.getMediaUrl(), this);
                ((LinearLayout) findCachedView(ViewIds.medication_detail_ll_media)).setVisibility(View.VISIBLE);
            }

            // A parent sees the signature pad while the report is still unsigned
            if (AppUtils.INSTANCE.isParent() && (Objects.isNull(medicationEntity.getParentSignature()) || medicationEntity.getParentSignature().length() == 0)) {
                ((SignatureView) findCachedView(ViewIds.medication_detail_sv_parent)).setHint(R.string.parent_guardian_signature);
                ((SignatureView) findCachedView(ViewIds.medication_detail_sv_parent)).setVisibility(View.VISIBLE);
            } else if (Objects.isNull(medicationEntity.getParentSignature()) || medicationEntity.getParentSignature().length() == 0) {
                ((LinearLayout) findCachedView(ViewIds.medication_detail_ll_completing)).setVisibility(View.GONE);
            } else {
                ((ImageView) findCachedView(ViewIds.medication_detail_imv_parent_sign)).setVisibility(View.VISIBLE);
                ((CustomTextView) findCachedView(ViewIds.medication_detail_tv_parent_name)).setVisibility(View.VISIBLE);
                // Reached whenever a parent signature is stored, for parents too. The name shown
                // is the acknowledgement text, or the parent name when that is null or empty.
                String username = Objects.isNull(medicationEntity.getAcknowledgement()) || medicationEntity.getAcknowledgement().length() == 0 ? medicationEntity.getParent() : medicationEntity.getAcknowledgement();
                // The acknowledgement date is used when present; otherwise the date added stands
                // in.
                BaseEntity.DateEntity acknowledgementDate = Objects.isNull(medicationEntity.getAcknowledgementDate()) ? medicationEntity.getDateAdded() : medicationEntity.getAcknowledgementDate();
                // Android's DateFormat renders HH in 24-hour form and adds an AM/PM marker for a.
                // String.format then joins name and date with one space.
                String signedDate = DateFormat.format("yyyy/MM/dd HH:mm a", acknowledgementDate.getDate()).toString();
                ((CustomTextView) findCachedView(ViewIds.medication_detail_tv_parent_name)).setText(String.format("%s %s", Arrays.copyOf(new Object[]{username, signedDate}, 2)));
                AppUtils.INSTANCE.loadResizedImage(getBaseActivity(), (ImageView) findCachedView(ViewIds.medication_detail_imv_parent_sign), medicationEntity.getParentSignature(), 0, 0);
            }
            // Builds one row per scheduled administration from layout_medication_admin_details and
            // appends the rows in list order into the administered container.
            if (!(medicationEntity.getTobeAdministered() == null || medicationEntity.getTobeAdministered().isEmpty())) {
                LayoutInflater inflater = LayoutInflater.from(getBaseActivity());
                int count = medicationEntity.getTobeAdministered().size();
                int index = 0;
                while (index < count) {
                    int nextIndex = index + 1;
                    MedicationEntity.Administered tobeMedicationAdministered = medicationEntity.getTobeAdministered().get(index);
                    // Inflated with no parent, so the row is attached only by the addView below.
                    View itemView = inflater.inflate(R.layout.layout_medication_admin_details, null);
                    // The last row drops its separator. With three entries, index 2 hides it while
                    // rows 0 and 1 keep theirs.
                    if (index == medicationEntity.getTobeAdministered().size() - 1) {
                        itemView.findViewById(ViewIds.medication_admin_detail_sep).setVisibility(View.GONE);
                    }
                    // A row with no time hides both its label and its value. Dosage and method are
                    // set either way.
                    if (Objects.isNull(tobeMedicationAdministered.getTime()) || tobeMedicationAdministered.getTime().length() == 0) {
                        ((CustomTextView) itemView.findViewById(ViewIds.medication_admin_detail_lb_tobe)).setVisibility(View.GONE);
                        ((CustomTextView) itemView.findViewById(ViewIds.medication_admin_detail_tv_tobe)).setVisibility(View.GONE);
                    } else {
                        ((CustomTextView) itemView.findViewById(ViewIds.medication_admin_detail_tv_tobe)).setText(tobeMedicationAdministered.getTime());
                    }
                    ((CustomTextView) itemView.findViewById(ViewIds.medication_admin_detail_tv_dosage)).setText(tobeMedicationAdministered.getDosage());
                    ((CustomTextView) itemView.findViewById(ViewIds.medication_admin_detail_tv_method)).setText(tobeMedicationAdministered.getMethod());
                    ((LinearLayout) findCachedView(ViewIds.medication_detail_ll_administered)).addView(itemView);
                    index = nextIndex;
                }
                ((LinearLayout) findCachedView(ViewIds.medication_detail_ll_administered)).setVisibility(View.VISIBLE);
            }
            // Rows for recorded administrations reuse the same row layout, relabelled: the to-be
            // label becomes date/time and dosage becomes dosage administered. The staff and
            // witness name and signature views, which the scheduled rows leave untouched, are
            // switched on.
            if (!(medicationEntity.getMedicationAdministered() == null || medicationEntity.getMedicationAdministered().isEmpty())) {
                LayoutInflater inflater = LayoutInflater.from(getBaseActivity());
                int count = medicationEntity.getMedicationAdministered().size();
                int index = 0;
                while (index < count) {
                    int nextIndex = index + 1;
                    MedicationEntity.Administered medicationAdministered = medicationEntity.getMedicationAdministered().get(index);
                    View itemView = inflater.inflate(R.layout.layout_medication_admin_details, null);
                    ((CustomTextView) itemView.findViewById(ViewIds.medication_admin_detail_lb_staff)).setText(R.string.staff_name);
                    ((CustomTextView) itemView.findViewById(ViewIds.medication_admin_detail_lb_witness)).setText(R.string.witness_name);
                    ((CustomTextView) itemView.findViewById(ViewIds.medication_admin_tv_staff_name)).setVisibility(View.VISIBLE);
                    ((CustomTextView) itemView.findViewById(ViewIds.medication_admin_tv_witness_name)).setVisibility(View.VISIBLE);
                    ((ImageView) itemView.findViewById(ViewIds.medication_admin_imv_staff_sign)).setVisibility(View.VISIBLE);
                    ((ImageView) itemView.findViewById(ViewIds.medication_admin_imv_witness_sign)).setVisibility(View.VISIBLE);
                    ((CustomTextView) itemView.findViewById(ViewIds.medication_admin_detail_lb_staff)).setVisibility(View.VISIBLE);
                    ((CustomTextView) itemView.findViewById(ViewIds.medication_admin_detail_lb_witness)).setVisibility(View.VISIBLE);
                    // Same separator rule as the scheduled rows: only the final record's separator
                    // is hidden.
                    if (index == medicationEntity.getMedicationAdministered().size() - 1) {
                        itemView.findViewById(ViewIds.medication_admin_detail_sep).setVisibility(View.GONE);
                    }
                    ((CustomTextView) itemView.findViewById(ViewIds.medication_admin_detail_lb_tobe)).setText(R.string.date_time);
                    ((CustomTextView) itemView.findViewById(ViewIds.medication_admin_detail_lb_dosage)).setText(R.string.dosage_administered);
                    ((CustomTextView) itemView.findViewById(ViewIds.medication_admin_detail_tv_tobe)).setText(medicationAdministered.getDateTime());
                    ((CustomTextView) itemView.findViewById(ViewIds.medication_admin_detail_tv_dosage)).setText(medicationAdministered.getDosage());
                    ((CustomTextView) itemView.findViewById(ViewIds.medication_admin_detail_tv_method)).setText(medicationAdministered.getMethod());
                    ((CustomTextView) itemView.findViewById(ViewIds.medication_admin_tv_staff_name)).setText(medicationAdministered.getStaffName());
                    ((CustomTextView) itemView.findViewById(ViewIds.medication_admin_tv_witness_name)).setText(medicationAdministered.getWitness());
                    // The signature images are loaded from each record's stored staff and witness
                    // signature values.
                    AppUtils.INSTANCE.loadResizedImage(getBaseActivity(), (ImageView) itemView.findViewById(ViewIds.medication_admin_imv_staff_sign), medicationAdministered.getStaffSignature(), 0, 0);
                    AppUtils.INSTANCE.loadResizedImage(getBaseActivity(), (ImageView) itemView.findViewById(ViewIds.medication_admin_imv_witness_sign), medicationAdministered.getWitnessSignature(), 0, 0);
                    ((LinearLayout) findCachedView(ViewIds.medication_detail_ll_staff_admin)).addView(itemView);
                    index = nextIndex;
                }
                ((LinearLayout) findCachedView(ViewIds.medication_detail_ll_staff_admin)).setVisibility(View.VISIBLE);
            }
            // The user type comes from stored preferences and is null when there is no preferences
            // object. A non-parent user still loses the input once the report is completed;
            // otherwise the layout's own visibility stands. The click listener on the date field
            // is attached in every case.
            SharedPreferences sharedPreferences = PrefsStore.sharedPreferences;
            String string = sharedPreferences == null ? null : sharedPreferences.getString("pref_user_type", "");
            // Parents, or users of unknown type, never get the administration input
            if (!(Objects.isNull(string) || string.length() == 0) ? StringsKt.equals(string, "parent", true) : true) {
                ((LinearLayout) findCachedView(ViewIds.medication_detail_ll_administered_input)).setVisibility(View.GONE);
            } else if (medicationEntity.isCompleted()) {
                ((LinearLayout) findCachedView(ViewIds.medication_detail_ll_administered_input)).setVisibility(View.GONE);
            }
            ((CustomEditText) findCachedView(ViewIds.medication_details_edt_tobe_administered)).setOnClickListener(new ViewClickListener(this));
        }
    }

    /**
     * Submit step. A parent must have drawn on the parent pad, and then one upload starts with
     * code 12. Other users must pass validateRequired on date/time, dosage, method and witness
     * name in that order, with && stopping at the first failure. Both the staff and witness pads
     * must then be signed, and the five-rights box ticked.
     */
    @Override
    public void onPostLoad() {
        AppUtils appUtils = AppUtils.INSTANCE;
        if (appUtils.isParent()) {
            if (!((SignatureView) findCachedView(ViewIds.medication_detail_sv_parent)).isSigned()) {
                showMessage(R.string.must_sign_signature);
                return;
            }
            // Progress is shown only after every check passes, so each early return leaves the
            // screen interactive.
            showProgress();
            Bitmap signatureBitmap = ((SignatureView) findCachedView(ViewIds.medication_detail_sv_parent)).getSignaturePad().getSignatureBitmap();
            ApiHelper.INSTANCE.uploadSignature(getBaseActivity(), signatureBitmap, new SignatureUploadListener(this, 12));
        } else if (appUtils.validateRequired((CustomEditText) findCachedView(ViewIds.medication_details_edt_tobe_administered)) && appUtils.validateRequired((CustomEditText) findCachedView(ViewIds.medication_details_edt_dosage_administered)) && appUtils.validateRequired((CustomEditText) findCachedView(ViewIds.medication_details_edt_method)) && appUtils.validateRequired((CustomEditText) findCachedView(ViewIds.medication_details_edt_witness_name))) {
            if (((SignatureView) findCachedView(ViewIds.medication_details_sv_staff)).isSigned() && ((SignatureView) findCachedView(ViewIds.medication_details_sv_witness)).isSigned()) {
                if (!((CustomCheckbox) findCachedView(ViewIds.medication_details_cbx_five_rights)).isChecked()) {
                    showMessage(R.string.must_five_rights_of_medication_administration);
                    return;
                }
                showProgress();
                // The record is kept in the admin field rather than a local variable. Its staff
                // and witness signature fields are not set here, yet submitAdministration reads
                // them.
                MedicationEntity medicationEntity = new MedicationEntity();
                this.admin = medicationEntity.new Administered();

                MedicationEntity.Administered admin = this.admin;
                // String.valueOf turns a null text into the string "null" rather than throwing.
                admin.setMethod(String.valueOf(((CustomEditText) findCachedView(ViewIds.medication_details_edt_method)).getText()));

                MedicationEntity.Administered admin2 = this.admin;
                admin2.setWitness(String.valueOf(((CustomEditText) findCachedView(ViewIds.medication_details_edt_witness_name)).getText()));

                MedicationEntity.Administered admin3 = this.admin;
                admin3.setDateTime(String.valueOf(((CustomEditText) findCachedView(ViewIds.medication_details_edt_tobe_administered)).getText()));

                MedicationEntity.Administered admin4 = this.admin;
                admin4.setDosage(String.valueOf(((CustomEditText) findCachedView(ViewIds.medication_details_edt_dosage_administered)).getText()));

                // Both uploads start at once, code 11 for the staff pad and code 10 for the
                // witness pad. Nothing here orders when they complete.
                Bitmap signatureBitmap = ((SignatureView) findCachedView(ViewIds.medication_details_sv_staff)).getSignaturePad().getSignatureBitmap();
                ApiHelper.INSTANCE.uploadSignature(getBaseActivity(), signatureBitmap, new SignatureUploadListener(this, 11));
                Bitmap signatureBitmap2 = ((SignatureView) findCachedView(ViewIds.medication_details_sv_witness)).getSignaturePad().getSignatureBitmap();
                ApiHelper.INSTANCE.uploadSignature(getBaseActivity(), signatureBitmap2, new SignatureUploadListener(this, 10));
            } else {
                showMessage(R.string.must_sign_signature);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The parent teardown runs first, then the cache is emptied so a recreated view is looked
        // up afresh.
        super.onDestroyView();
        this.viewCache97.clear();
    }

    @Override
    public View findCachedView(int id) {
        // Returns the cached view or looks the id up under getView(). The result is null before
        // the view exists or when the id is absent, and null results are not cached, so a missing
        // id is searched again on every call.
        Map<Integer, View> map = this.viewCache97;
        View view = map.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView != null) {
                View findViewById = rootView.findViewById(id);
                view = findViewById == null ? null : findViewById;
                if (view != null) {
                    map.put(id, view);
                }
            } else {
                view = null;
            }
        }
        return view;
    }

    @Override
    public void onItemClick(Object item, View view, int position) {
        // Opens PreviewActivity on the report's remote media, with is-local set to false and the
        // tapped position. requireNonNull throws on a null URL; initViews wires this listener only
        // when the URL is non-empty.
        Context context = getBaseActivity();
        MedicationEntity medicationEntity = this.mMedication;
        String mediaUrl = Objects.requireNonNull(medicationEntity.getMediaUrl());
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra("intent_preview_media", mediaUrl);
        intent.putExtra("intent_preview_is_local", false);
        intent.putExtra("intent_preview_media_post", position);
        context.startActivity(intent);
    }

    /**
     * Long presses on the media have no effect.
     */
    @Override
    public void onItemLongClick(Object item, View view, int position) {
    }

    @Override
    public Class<MedicationPresenter> getModelClass() {
        return MedicationPresenter.class;
    }

    /**
     * The list callback has no effect on this screen.
     */
    @Override
    public void showMedications(List<MedicationEntity> medications) {
    }

    @Override
    public void setButtonsEnabled(boolean success, boolean signing) {
        // On success the host activity is finished, and the message depends on signing: the
        // signing success text or the medication-updated text. On failure only update_fails is
        // shown and the form stays as it was.
        if (success) {
            getBaseActivity().finish();
            showMessage(signing ? R.string.signing_medication_report_success : R.string.medication_updated);
            return;
        }
        showMessage(R.string.update_fails);
    }

    @Override
    public void clearViewCache() {
        // Empties the same cache that onDestroyView clears, without tearing down the view.
        this.viewCache97.clear();
    }

    @Override
    public int getLayoutResId() {
        // The layout whose ids findCachedView resolves.
        return R.layout.fragment_medication_detail;
    }
}
