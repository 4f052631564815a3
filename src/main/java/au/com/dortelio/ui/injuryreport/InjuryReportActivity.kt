/*
 * Runs an injury report form that starts blank for a child passed in the intent, or, when an
 * injury id is passed, loads that report from the API and fills every field from it. Both paths
 * end in initFormWithChild, which tags the child, builds the checklist and wires the field
 * listeners, so showInjury sets mInjury and isEditMode before calling it. Submitting uploads the
 * staff and witness signatures, and the RP one if drawn, each with its own code. showSaveResult
 * then closes the loading dialog and finishes on success. Picker results replace the tagged-people
 * and media lists, and their counts are shown in the form.
 */
package au.com.dortelio.ui.injuryreport

import app.selecttask.SettingOptionAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.ListPopupWindow
import au.com.dortelio.entity.InjuryEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.SignatureView
import injury.ChildDetailsErrorConsumer
import app.injury.InjuryCheckListener
import app.injury.InjuryClickListener
import app.injury.InjuryListConsumer
import app.injury.InjuryReportCheckListener
import app.injury.InjuryReportClickListener
import app.injury.InjuryReportView
import app.injury.InjuryRequestMapper
import app.injury.InjuryResultConsumer
import app.injury.MediaUploadCallback
import app.injury.SettingItemClickListener
import loadingdialog.LoadingDialogFragment
import network.ApiClient
import app.upload2.UploadDismissListener
import app.childcare.api.ApiHelper
import app.childcare.api.AppUtils
import app.childcare.api.PrefsStore
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The activity is its own InjuryReportView; onInitialize passes it to attachView, so loaded data
 * comes back here through showInjury, showUsers and showSaveResult.
 */
class InjuryReportActivity : BaseViewModelActivity<InjuryReportView, InjuryRequestMapper>(),
    InjuryReportView {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Assigned in onInitialize for a new report, or in showInjury once a loaded report arrives; in
     * edit mode it is not initialized until then.
     */
    lateinit var mInjury: InjuryEntity
    @JvmField
    var checkBoxes: ArrayList<CheckBox> = ArrayList()
    @JvmField
    var tagUsers = ArrayList<UserEntity>()
    @JvmField
    var mediaItems = ArrayList<MediaEntity>()
    @JvmField
    val dialogHelper = LoadingDialogFragment()
    /**
     * Assigned only in showUsers and only for a non-empty user list.
     */
    lateinit var mParentPopup: ListPopupWindow
    @JvmField
    var isEditMode = false

    /**
     * Stays 2 when only the staff and witness signatures are uploaded, and becomes 3 in
     * submitReport when the RP pad also holds a signature, so it matches the number of uploads
     * started.
     */
    @JvmField
    var signatureState = 2
    @JvmField
    var pendingUploads = 0
    @JvmField
    var hasPendingSignature = false
    @JvmField
    val staffSignCode = 11
    @JvmField
    val witnessSignCode = 10
    @JvmField
    val rpSignCode = 12

    @JvmField
    var selectedDate: String? = null
    @JvmField
    var selectedTime: String? = null
    @JvmField
    var selectedTag: String? = null

    override fun getViewModelClass() = InjuryRequestMapper::class.java

    override fun showSaveResult(success: Boolean, draft: Boolean, message: String) {

        val intentResult = Intent()
        // Any exception from dismissing the dialog is swallowed, so the message and finish still
        // happen.
        try {
            dialogHelper.dismiss()
        } catch (e: Exception) {
        }
        if (success) {
            showMessage(
                if (draft) R.string.incident_report_updated
                else R.string.injury_report_success
            )
            // Only an edited report is returned with RESULT_OK; a new report finishes without
            // setting a result.
            if (isEditMode) {
                intentResult.putExtra("intent_injury_edit", mInjury)
                setResult(RESULT_OK, intentResult)
            }
            finish()
        } else {
            showMessage(R.string.injury_report_fails)
        }
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        // The view is attached before any request is started, so the load result below has
        // somewhere to go.
        attachView(this)
        showProgress()
        dialogHelper.dismissListener = UploadDismissListener(this)

        // The same listener class is reused with different codes (0 here, 1 for the Other row, 2
        // for the service box) to tell its sources apart.
        findViewById<CustomCheckbox>(R.id.injury_cb_draft).setOnCheckedChangeListener(
            InjuryReportCheckListener(
                this, 0
            )
        )
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_filter).setOnClickListener(
            InjuryReportClickListener(
                this, 0
            )
        )
        val injuryId = intent.getStringExtra("intent_injury_edit")
        // A missing or empty id means a new report; anything else is treated as an id to load.
        if (injuryId.isNullOrEmpty()) {
            isEditMode = false
            mInjury = InjuryEntity()
            // The child extra may be absent, in which case no one is tagged but the form is still
            // built.
            initFormWithChild(intent.getSerializableExtra("intent_injury_child") as UserEntity?)
            hideProgress()
        } else {
            // The progress shown here stays up until the loaded report is handled elsewhere,
            // unlike the new-report branch, which hides it at once.
            viewModel.view?.showProgress()
            val apiService = ApiClient().apiService
            // Missing preferences fall back to empty strings, so the request is still sent with
            // blank credentials.
            val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
            val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
            val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
            // load the injury on the io scheduler and deliver it on the main thread
            apiService.getInjury(centreId, userId, token, injuryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(InjuryListConsumer(viewModel, 0), InjuryResultConsumer(viewModel, 1))
        }
    }

    override fun showInjury(injury: InjuryEntity?) {
        // A null report closes the screen rather than showing an empty edit form.
        if (injury == null) {
            finish()
            return
        }
        isEditMode = true
        mInjury = injury
        findViewById<CustomEditText>(R.id.injury_report_edt_incident_date).setText(mInjury.incidentDate)
        findViewById<CustomEditText>(R.id.injury_report_edt_incident_loc).setText(mInjury.location)
        findViewById<CustomEditText>(R.id.injury_report_edt_incident_activity).setText(mInjury.generalActivity)
        findViewById<CustomEditText>(R.id.injury_report_edt_incident_cause).setText(mInjury.injuryTrauma)
        findViewById<CustomEditText>(R.id.injury_report_edt_incident_surrounding).setText(mInjury.illness)
        findViewById<CustomEditText>(R.id.injury_report_edt_incident_missing).setText(mInjury.missing)
        findViewById<CustomEditText>(R.id.injury_report_edt_incident_removed).setText(mInjury.takenOrRemoved)
        findViewById<CustomEditText>(R.id.injury_report_edt_action_detail).setText(mInjury.actionTaken)
        findViewById<CustomEditText>(R.id.injury_report_edt_action_medical_step).setText(mInjury.stepsTaken)
        findViewById<CustomCheckbox>(R.id.injury_report_cb_action_service).isChecked =
            mInjury.isEmergencyServicesAttend
        findViewById<CustomCheckbox>(R.id.injury_report_cb_action_medical).isChecked =
            mInjury.isMedicalAttention
        // The details field is only ever shown here, never hidden; updateMedicalDetailsVisibility
        // handles both directions when the boxes change.
        if (mInjury.isEmergencyServicesAttend || mInjury.isMedicalAttention) {
            findViewById<CustomEditText>(R.id.injury_report_edt_action_medical_details).visibility =
                View.VISIBLE
            findViewById<CustomEditText>(R.id.injury_report_edt_action_medical_details).setText(
                mInjury.actionTakenDetails
            )
        }
        findViewById<EditText>(R.id.injury_report_edt_noti_parent).setText(mInjury.parentNotified)
        findViewById<EditText>(R.id.injury_report_edt_noti_parent_date).setText(mInjury.parentNotifiedDateTime)

        findViewById<EditText>(R.id.injury_report_edt_noti_director).setText(mInjury.directorNotified)
        findViewById<EditText>(R.id.injury_report_edt_noti_director_date).setText(
            mInjury.directorNotifiedDateTime
        )

        findViewById<EditText>(R.id.injury_report_edt_noti_other).setText(mInjury.otherAgency)
        findViewById<EditText>(R.id.injury_report_edt_noti_other_date).setText(mInjury.otherAgencyDateTime)

        findViewById<EditText>(R.id.injury_report_edt_noti_regulatory).setText(mInjury.regulatoryAuthority)
        findViewById<EditText>(R.id.injury_report_edt_noti_regulatory_date).setText(
            mInjury.regulatoryAuthorityDateTime
        )

        findViewById<EditText>(R.id.injury_report_edt_additional_note).setText(mInjury.additionalNotes)
        findViewById<EditText>(R.id.injury_report_edt_witness_name).setText(mInjury.witnessName)
        findViewById<EditText>(R.id.injury_report_edt_rp).setText(mInjury.rpName)
        findViewById<SignatureView>(R.id.injury_report_witness_sign).setSignature(mInjury.witnessSignature)
        findViewById<SignatureView>(R.id.injury_report_staff_sign).setSignature(mInjury.personCompletingSignature)
        findViewById<SignatureView>(R.id.injury_report_rp_sign).setSignature(mInjury.rpSignature)
        // The draft flag is a string, so only the exact value "true" checks the box.
        findViewById<CustomCheckbox>(R.id.injury_cb_draft).isChecked = mInjury.draft == "true"
        // parse media urls
        val urls = mInjury.mediaUrl
        // For mediaUrl "a.jpg,b.mp4" two items are added, each using the same URL as both
        // thumbnail and uploaded URL; the parts are not trimmed, so "a.jpg, b.mp4" gives " b.mp4".
        if (!urls.isNullOrEmpty()) {
            for (url in urls.split(",")) {
                mediaItems.add(MediaEntity().apply {
                    this.thumbnail = url
                    this.uploadedUrl = url
                    this.mediaType = AppUtils.getMediaType(url)
                })
            }
            updateMediaCount()
        }
        // Only name and ids are known from the report, so the tagged child is rebuilt with childId
        // used as both id and childId.
        val childEntity = UserEntity().apply {
            name = mInjury.child
            id = mInjury.childId
            childId = mInjury.childId
        }
        // Runs after mInjury and isEditMode are set, because the checklist pre-check reads both.
        initFormWithChild(childEntity)
    }

    fun refreshTagCount() {
        // The count updates at once; the child-details request below only runs when someone is
        // tagged.
        findViewById<CustomClickTextView>(R.id.injury_report_tv_tag).text =
            tagUsers.size.toString()
        if (tagUsers.isNotEmpty()) {
            val childId = tagUsers[0].id
            val apiService = ApiClient().apiService
            val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
            val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
            val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
            apiService.getChildDetails(childId, centreId, userId, token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(InjuryResultConsumer(viewModel, 0), ChildDetailsErrorConsumer.INSTANCE)
        }
    }

    fun initFormWithChild(child: UserEntity?) {
        if (child != null) {
            // The child is appended, not set, so it joins any users already in tagUsers.
            tagUsers.add(child)
            refreshTagCount()
        }
        val injuryChecklist: Array<String> =
            resources.getStringArray(R.array.injuryChecklist)
        val inflater = LayoutInflater.from(this)
        for (injury in injuryChecklist) {
            // Inflated with no parent, so the row is attached to the checklist container later by
            // addView.
            val layout = inflater.inflate(R.layout.layout_injury_check_box, null, false)
            layout.findViewById<CheckBox>(R.id.injury_check_box).isChecked = false
            layout.findViewById<CheckBox>(R.id.injury_check_box).text = injury
            if (isEditMode && mInjury.affected != null) {
                for (affectedItem: String in mInjury.affected!!) {
                    // The Other row matches any entry starting with "Other - " and copies that
                    // whole entry into the other field; for affected ["Head", "Other - bruised
                    // toe"], the Head row is checked by exact match, and the Other row is checked
                    // with the field showing "Other - bruised toe".
                    if (injury == getString(R.string.injury_other) && affectedItem.startsWith("Other - ")) {
                        layout.findViewById<CheckBox>(R.id.injury_check_box).isChecked = true
                        findViewById<CustomEditText>(R.id.injury_report_edt_nature_other).setText(
                            affectedItem
                        )
                        findViewById<CustomEditText>(R.id.injury_report_edt_nature_other).visibility =
                            View.VISIBLE
                        break
                    }
                    if (affectedItem == injury) {
                        layout.findViewById<CheckBox>(R.id.injury_check_box).isChecked = true
                        break
                    }
                }
            }
            // The "Other" listener is attached in both modes, after edit mode has set that row's
            // state and the other field above.
            if (injury == getString(R.string.injury_other)) {
                layout.findViewById<CheckBox>(R.id.injury_check_box)
                    .setOnCheckedChangeListener(
                        InjuryReportCheckListener(
                            this, 1
                        )
                    )
            }
            // The list and the container get rows in the same order, so checkBoxes lines up with
            // the string array.
            checkBoxes.add(layout.findViewById(R.id.injury_check_box))
            findViewById<LinearLayout>(R.id.injury_report_check_list_ll).addView(layout)
        }

        // Only the staff and witness pads get a hint; the RP pad is left as is.
        findViewById<SignatureView>(R.id.injury_report_staff_sign).setHint(R.string.signature)
        findViewById<SignatureView>(R.id.injury_report_witness_sign).setHint(R.string.signature)
        findViewById<CustomCheckbox>(R.id.injury_report_cb_action_medical).setOnCheckedChangeListener(
            InjuryCheckListener(this)
        )
        findViewById<CustomCheckbox>(R.id.injury_report_cb_action_service).setOnCheckedChangeListener(
            InjuryReportCheckListener(
                this, 2
            )
        )
        // One shared listener instance serves all five date fields.
        findViewById<CustomEditText>(R.id.injury_report_edt_incident_date).setOnClickListener(
            dateClickListener
        )
        findViewById<CustomEditText>(R.id.injury_report_edt_noti_director_date).setOnClickListener(
            dateClickListener
        )
        findViewById<CustomEditText>(R.id.injury_report_edt_noti_parent_date).setOnClickListener(
            dateClickListener
        )
        findViewById<CustomEditText>(R.id.injury_report_edt_noti_other_date).setOnClickListener(
            dateClickListener
        )
        findViewById<CustomEditText>(R.id.injury_report_edt_noti_regulatory_date).setOnClickListener(
            dateClickListener
        )
        // Tag and media rows open their pickers, whose results come back through onActivityResult
        // as codes 107 and 108.
        findViewById<RelativeLayout>(R.id.injury_report_rl_tag).setOnClickListener(
            InjuryReportClickListener(
                this, 1
            )
        )
        findViewById<RelativeLayout>(R.id.injury_report_rl_media).setOnClickListener(
            InjuryClickListener(this, 1)
        )
    }

    fun submitReport() {
        // The dialog stays up until showSaveResult dismisses it.
        dialogHelper.show(supportFragmentManager, "")
        val staff = findViewById<SignatureView>(R.id.injury_report_staff_sign).signaturePad
        val staffBitmap = staff.signatureBitmap
        hasPendingSignature = false
        // Staff and witness signatures are always uploaded, even when their pads are empty.
        ApiHelper.instance.uploadSignature(
            this, staffBitmap, MediaUploadCallback(this, staffSignCode)
        )
        staffBitmap.recycle()
        val witness = findViewById<SignatureView>(R.id.injury_report_witness_sign).signaturePad
        val witnessBitmap = witness.signatureBitmap
        hasPendingSignature = false
        ApiHelper.instance.uploadSignature(
            this, witnessBitmap, MediaUploadCallback(this, witnessSignCode)
        )
        witnessBitmap.recycle()
        val rp = findViewById<SignatureView>(R.id.injury_report_rp_sign).signaturePad
        // The RP signature is optional and is uploaded only when something was drawn, which is
        // also when signatureState becomes 3.
        if (!rp.isEmpty) {
            signatureState = 3
            val rpBitmap = rp.signatureBitmap
            hasPendingSignature = false
            ApiHelper.instance.uploadSignature(
                this, rpBitmap, MediaUploadCallback(this, rpSignCode)
            )
            rpBitmap.recycle()
        }
    }

    override fun showUsers(users: List<UserEntity>) {
        // With an empty list the drop-down icon is not revealed or wired and the popup is never
        // created.
        if (users.isNotEmpty()) {
            findViewById<ImageView>(R.id.injury_report_imv_parent_drop_down).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.injury_report_imv_parent_drop_down).setOnClickListener(
                InjuryReportClickListener(this, 2)
            )
            val datas = ArrayList<SettingEntity>()
            for (user in users) {
                // Only user names are carried into the popup rows, each with a 0 id.
                datas.add(SettingEntity(0, user.name))
            }
            mParentPopup = ListPopupWindow(this, null, androidx.appcompat.R.attr.listPopupWindowStyle)
            // The modal popup is anchored under the parent-notified field, and
            // SettingItemClickListener gets the same datas list, so a tapped position maps back to
            // a name.
            mParentPopup.isModal = true
            mParentPopup.anchorView = findViewById<CustomEditText>(R.id.injury_report_edt_noti_parent)
            mParentPopup.setAdapter(SettingOptionAdapter(this, datas))
            mParentPopup.setOnItemClickListener(SettingItemClickListener(datas, this))
        }
    }

    override fun getLayoutResId(): Int {
        // Resizing for the soft keyboard keeps lower fields reachable while typing.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return R.layout.activity_injury_report
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // The right button is hidden, and the filter button is reused as the send action that
        // onInitialize wires.
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).visibility = View.GONE
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_filter).visibility = View.VISIBLE
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_filter).setImageResource(R.drawable.ic_action_send)
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.injury_report)
    }

    /**
     * Set when the activity object is constructed, so it is ready before onInitialize calls
     * initFormWithChild, even though it is declared below it.
     */
    val dateClickListener: View.OnClickListener = InjuryClickListener(this, 0)

    fun updateMediaCount() {
        findViewById<CustomClickTextView>(R.id.injury_report_tv_media).text =
            mediaItems.size.toString()
    }

    /**
     * The details field shows while either medical attention or emergency services is checked, and
     * hides once both are unchecked.
     */
    fun updateMedicalDetailsVisibility() {
        findViewById<CustomEditText>(R.id.injury_report_edt_action_medical_details).visibility =
            if (findViewById<CustomCheckbox>(R.id.injury_report_cb_action_medical).isChecked || findViewById<CustomCheckbox>(
                    R.id.injury_report_cb_action_service
                ).isChecked
            ) View.VISIBLE else View.GONE
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picker results leave the current tags and media unchanged.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // tagged people picked
                107 -> {
                    // The returned list replaces tagUsers outright, so earlier entries, including
                    // the child added by initFormWithChild, are dropped unless the picker returns
                    // them.
                    tagUsers =
                        data!!.getSerializableExtra("intent_tag_people") as ArrayList<UserEntity>
                    refreshTagCount()
                }

                // injury media picked
                108 -> {
                    // When the extra is missing the current media list is kept, but the count is
                    // refreshed either way.
                    data?.getSerializableExtra("intent_injury_media")
                        ?.let { mediaItems = it as ArrayList<MediaEntity> }
                    updateMediaCount()
                }
            }
        }
    }

}
