/*
 * Collects a medication record for one child from the list passed in the launching intent, and
 * submits it as JSON. The screen changes with the launch mode and the stored user type: staff (a
 * non-empty type other than "parent", outside public mode) see an authorisation section and skip
 * the signature, while parents and public-mode users must sign. Submission is a chain:
 * openReportListing validates the fields and may upload the signature bitmap, then
 * uploadMediaAndSubmit starts FileUploadService for the chosen media, and its finished callback
 * calls sendMedicationForm to build and send the request body. Administration rows are inflated
 * children of medication_ll_admin; addAdminRow and remove change them, and validation and payload
 * building read them back in order.
 */
package au.com.dortelio.ui.medicationform

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.MedicationEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.ui.editmedia.EditMediaActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.SignatureView
import callbacks.ParentsConsumer
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.upload2.UploadDismissListener
import app.injury.InjuryCheckListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import loadingdialog.LoadingDialogFragment
import app.medication.MedicationClickListener
import app.medication.MedicationPresenter
import app.medication.MedicationRecordCallback
import app.medication.MedicationView
import network.ApiClient
import app.upload.UploadResultReceiver
import app.childcare.api.ApiHelper
import app.childcare.api.AppNavigator
import app.childcare.api.AppUtils
import app.childcare.api.PrefsStore
import app.childcare.api.UserPrefs
import java.io.Serializable
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class MedicationFormActivity : BaseViewModelActivity<MedicationView, MedicationPresenter>(), MedicationView {
    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * Shared progress dialog: showProgress and hideProgress show and hide it, and the upload
     * receiver feeds it progress values. onInitialize sets its dismiss listener.
     */
    var dialogHelper = LoadingDialogFragment()
    /**
     * Assigned only in onInitialize, after a check that the extra is non-empty. Later code indexes
     * it by the children spinner position, and the isEmpty guards stop an empty list from being
     * indexed.
     */
    lateinit var children: List<UserEntity>
    @JvmField
    var uploadInProgress: Boolean = false
    /**
     * Null until EditMediaActivity returns a result. The list is passed back to that editor and to
     * the upload service.
     */
    var medias: List<MediaEntity>? = null

    override fun getLayoutResId(): Int
        = R.layout.activity_medication_form

    override fun getViewModelClass(): Class<MedicationPresenter>
        = MedicationPresenter::class.java

    /**
     * attachView must run before any presenter callbacks can reach this view. If the children
     * extra is missing or empty, the activity finishes and returns before children is assigned.
     */
    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachView(this)
        dialogHelper.dismissListener = UploadDismissListener(
            this
        )
        @Suppress("UNCHECKED_CAST")
        val childs = intent?.getSerializableExtra(
            "intent_injury_child"
        ) as ArrayList<UserEntity>?
        if (childs.isNullOrEmpty()) {
            finish()
            return
        }

        children = childs
        findViewById<SignatureView>(R.id.medication_sv_parent).setHint(R.string.parent_guardian_signature)

        val isPublic = intent.getBooleanExtra("intent_program_from_public_mode", false)
        // Seeds the first administration row without a remove button. The validation and payload
        // loops read every row, so the form always starts with at least one.
        addAdminRow(false)
        if (!isPublic) {
            // The staff test used throughout this class is a non-empty type that is not "parent",
            // compared ignoring case. A missing preference, or null preferences, gives "" and
            // takes the parent path.
            val groupType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""

            if (groupType.isNotEmpty() && !groupType.equals(
                    "parent", true
                )
            ) {
                // Staff mode hides the last-administered field, the signature block and the
                // recurring checkbox, and shows the authorisation section instead.
                findViewById<CustomEditText>(R.id.medication_edt_last_administered).visibility = View.GONE
                findViewById<LinearLayout>(R.id.medication_ll_signature).visibility = View.GONE
                findViewById<CustomCheckbox>(R.id.medication_cb_recurring).visibility = View.GONE
                findViewById<LinearLayout>(R.id.medication_ll_authorization).visibility = View.VISIBLE
                findViewById<CustomEditText>(R.id.medication_edt_date_time_contacted).setOnClickListener(
                    MedicationClickListener(this, 0)
                )
            } else {
                findViewById<LinearLayout>(R.id.medication_ll_authorization).visibility = View.GONE
            }
        } else {
            // Public mode always hides the authorisation section, whatever user type is stored.
            findViewById<LinearLayout>(R.id.medication_ll_authorization).visibility = View.GONE
        }

        findViewById<NestedScrollView>(R.id.medication_form_sv).scrollTo(0, 0)

        // Both this field and the recurring end-date field open the picker through
        // showDateTimePicker, which starts at today's midnight.
        findViewById<CustomEditText>(R.id.medication_edt_last_administered).setOnClickListener { showDateTimePicker(it) }
        findViewById<CustomEditText>(R.id.medication_edt_expiry).setOnClickListener(MedicationClickListener(this, 3))
        findViewById<CustomEditText>(R.id.medication_edt_recurring).setOnClickListener { showDateTimePicker(it) }
        findViewById<RelativeLayout>(R.id.medication_rl_media).setOnClickListener(MedicationClickListener(this, 2))
        findViewById<CustomCheckbox>(R.id.medication_cb_recurring).setOnCheckedChangeListener(InjuryCheckListener(this))

        // ArrayAdapter labels each child with its toString() value in the item_spn_reflection row
        // layout.
        findViewById<Spinner>(R.id.medication_spn_children).adapter = ArrayAdapter(
            this,
            R.layout.item_spn_reflection, children
        )
        // Tints the spinner background with colorPrimary. SRC_ATOP recolours only the drawable's
        // visible pixels.
        findViewById<Spinner>(R.id.medication_spn_children).background.setColorFilter(
            PorterDuffColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                ), PorterDuff.Mode.SRC_ATOP
            )
        )
        findViewById<Spinner>(R.id.medication_spn_children).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Each selection asks the API for the chosen child's parents. It uses the stored
            // centre, user and token, and missing values become "". The request runs on the io
            // scheduler, the result goes to ParentsConsumer with the view model on the main
            // thread, and errors are only printed.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (children.isEmpty()) return
                val childId = children[position].id
                val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
                val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
                val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
                ApiClient().apiService.getParentsByChild(childId, centreId, userId, token)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(ParentsConsumer(viewModel), { it.printStackTrace() })
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // Starts the spinner on the first child. The parents list is loaded through onItemSelected
        // for whichever position ends up selected.
        findViewById<Spinner>(R.id.medication_spn_children).setSelection(0)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // Shows the send icon on the right and the back icon on the left, with the create-record
        // title.
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).setImageResource(R.drawable.ic_action_send)
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.create_medication_record)
    }

    /**
     * Passes the current media list so the editor opens with the existing selection. Request code
     * 108 must match the check in onActivityResult.
     */
    private fun startInjuryMediaActivity() {
        startActivityForResult(
            Intent(
                this,
                EditMediaActivity::class.java
            )
                .putExtra("intent_camera_media_selected", medias as Serializable?), 108
        )
    }

    /**
     * Only an OK result for request 108 is handled, and data is assumed non-null then. The
     * returned list replaces medias even when it is null, which clears an earlier selection and
     * shows the zero label. Otherwise the label shows the count, for example "3" for three items.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == 108) {
            @Suppress("UNCHECKED_CAST")
            medias =
                data!!.getSerializableExtra("intent_injury_media") as List<MediaEntity>?
            if (medias != null) {
                findViewById<CustomClickTextView>(R.id.medication_tv_media).text = medias!!.size.toString()
            } else findViewById<CustomClickTextView>(R.id.medication_tv_media).setText(R.string.zero)
        }
    }

    /**
     * Builds today's date at 00:00:00. The six-argument set leaves milliseconds unchanged, so at
     * 15:42:10.250 the start is today 00:00:00.250. The view must be an EditText, or the cast
     * throws.
     */
    fun showDateTimePicker(view: View) {
        val instance: Calendar = Calendar.getInstance()
        instance.time = Date()
        instance.set(
            instance[Calendar.YEAR],
            instance[Calendar.MONTH],
            instance[Calendar.DAY_OF_MONTH],
            0, 0, 0
        )
        AppUtils.showDatePicker(
            this,
            view as EditText,
            instance.time, null, true, false, false, null
        )
    }

    override fun showProgress() {
        // The isAdded check stops the same fragment from being shown twice when progress is
        // requested while it is already up.
        if (!dialogHelper.isAdded) dialogHelper.show(supportFragmentManager, "")
    }

    override fun hideProgress() {
        // Any exception thrown by dismiss is caught and ignored, so error paths can call this
        // without checking the dialog state.
        try {
            dialogHelper.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Validates and then submits the form. The order is: the staff authorisation check, the name
     * and reason, the parent-only dates, each administration row, a staff shortcut with no
     * signature, the signature check, the signature upload, and finally uploadMediaAndSubmit. Each
     * required-field check returns at the first failure.
     */
    override fun openReportListing() {

        val isPublic = intent.getBooleanExtra("intent_program_from_public_mode", false)

        if (!isPublic) {
            // Outside public mode, a non-parent must tick at least one authorisation type and must
            // fill the contacted date.
            if (!AppUtils.isParent()) {
                if (!findViewById<CustomCheckbox>(R.id.medication_cb_verbal).isChecked && !findViewById<CustomCheckbox>(
                        R.id.medication_cb_face_to_face
                    ).isChecked &&
                    !findViewById<CustomCheckbox>(R.id.medication_cb_written).isChecked && !findViewById<CustomCheckbox>(
                        R.id.medication_cb_enrolment_form
                    ).isChecked
                ) {
                    showError(
                        getString(
                            R.string.please_select_type_of_authorization_received
                        )
                    )
                    return
                }
                if (!AppUtils.validateRequired(findViewById<CustomEditText>(R.id.medication_edt_date_time_contacted))) return
            }
        }


        if (!AppUtils.validateRequired(findViewById<CustomEditText>(R.id.medication_edt_name))) return
        if (!AppUtils.validateRequired(findViewById<CustomEditText>(R.id.medication_edt_reason))) return
        // Parents must also give a last-administered date and an expiry date.
        if (AppUtils.isParent()) {
            if (!AppUtils.validateRequired(findViewById<CustomEditText>(R.id.medication_edt_last_administered))) return
            if (!AppUtils.validateRequired(findViewById<CustomEditText>(R.id.medication_edt_expiry))) return
        }
        // Every row needs a dosage and a method. Parents must also fill each row's
        // to-be-administered time.
        for (i in 0 until findViewById<LinearLayout>(R.id.medication_ll_admin).childCount) {
            val layout = findViewById<LinearLayout>(R.id.medication_ll_admin).getChildAt(i)

            if (!AppUtils.validateRequired(layout.findViewById<CustomEditText>(R.id.medication_edt_dosage_administered))) return
            if (!AppUtils.validateRequired(layout.findViewById<CustomEditText>(R.id.medication_edt_method))) return

            if (AppUtils.isParent()) if (!AppUtils.validateRequired(layout.findViewById<CustomEditText>(R.id.medication_edt_tobe_administered))) return

        }

        // Staff submit with no signature: an empty signature URL goes straight into the media
        // upload.
        if (!isPublic) {
            val groupType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
            if (groupType.isNotEmpty() && !groupType.equals(
                    "parent", true
                )
            ) {
                showProgress()
                uploadMediaAndSubmit("")
                return
            }
        }

        // The signature check is reached only by parents and public-mode users.
        if (!findViewById<SignatureView>(R.id.medication_sv_parent).isSigned()) {
            showMessage(R.string.must_sign_signature)
            return
        }

        showProgress()

        // The bitmap is recycled as soon as the upload reports back, so it must not be used after
        // that callback.
        val bitmap = findViewById<SignatureView>(R.id.medication_sv_parent).signaturePad.signatureBitmap

        ApiHelper.instance.uploadSignature(this, bitmap, object : UploadResultReceiver.ResultListener {
            override fun onResult(resultCode: Int, resultData: Bundle?) {

                bitmap.recycle()

                // A null bundle means the signature upload failed: the user sees the failure
                // message, progress is hidden, and nothing is sent. Otherwise the returned URL is
                // passed on as the signature URL.
                if (resultData == null) {
                    showMessage(R.string.injury_report_media_fails)
                    hideProgress()
                    return
                }

                uploadMediaAndSubmit(
                    resultData.getString("intent_upload_service_media_url") as String
                )
            }
        })
    }

    /**
     * Only the last row shows an add button: the current last row loses it before the new row is
     * appended. The remove button is made visible only when isShowRemove is true. For example, the
     * first call adds row 1 with no remove button; tapping its add button creates row 2 with one,
     * and row 1's add button is hidden.
     */
    fun addAdminRow(isShowRemove: Boolean) {

        val count = findViewById<LinearLayout>(R.id.medication_ll_admin).childCount
        if (count > 0) {
            findViewById<LinearLayout>(R.id.medication_ll_admin).getChildAt(findViewById<LinearLayout>(R.id.medication_ll_admin).childCount - 1)
                .findViewById<CustomTextView>(R.id.medication_btn_add).visibility = View.GONE
        }

        // Inflated without a parent, so the row root's XML layout attributes are not applied. The
        // row is attached by the addView call at the end.
        @SuppressLint("InflateParams")
        val layout = LayoutInflater.from(this).inflate(R.layout.layout_medication_admin, null)

        if (isShowRemove) {
            layout.findViewById<CustomTextView>(R.id.medication_btn_remove).visibility = View.VISIBLE
        }

        val isPublic = intent.getBooleanExtra("intent_program_from_public_mode", false)
        val groupType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
        if (groupType.isNotEmpty() && !groupType.equals(
                "parent", true
            ) && !isPublic
        ) {
            // Staff rows get no add button and no time field, so staff keep the single seeded row
            // and none of these listeners are wired.
            layout.findViewById<CustomTextView>(R.id.medication_btn_add).visibility = View.GONE
            layout.findViewById<CustomEditText>(R.id.medication_edt_tobe_administered).visibility = View.GONE
        } else {
            layout.findViewById<CustomEditText>(R.id.medication_edt_tobe_administered)
                .setOnClickListener { AppNavigator.showTimePicker(this, it as EditText) }
            layout.findViewById<CustomTextView>(R.id.medication_btn_add)
                .setOnClickListener { addAdminRow(true) }
            layout.findViewById<CustomTextView>(R.id.medication_btn_remove)
                .setOnClickListener { remove(layout) }
        }

        // Appended at the end, so the new row becomes the one that shows the add button.
        findViewById<LinearLayout>(R.id.medication_ll_admin).addView(layout)
    }

    /**
     * Keeps at least one row. After a removal, the add button is shown again on whichever row is
     * now last. For example, removing row 3 of 3 restores row 2's add button.
     */
    private fun remove(view: View) {
        val count = findViewById<LinearLayout>(R.id.medication_ll_admin).childCount
        if (count > 1) {
            findViewById<LinearLayout>(R.id.medication_ll_admin).removeView(view)
            findViewById<LinearLayout>(R.id.medication_ll_admin).getChildAt(findViewById<LinearLayout>(R.id.medication_ll_admin).childCount - 1)
                .findViewById<CustomTextView>(R.id.medication_btn_add).visibility = View.VISIBLE
        }
    }

    /**
     * On success the screen closes. On failure it stays open with the entered data so the user can
     * retry.
     */
    override fun showRecorded(isSuccess: Boolean) {
        if (isSuccess) {
            showMessage(R.string.success)
            finish()
        } else {
            showMessage(R.string.err_update_password_fail)
        }
    }

    override fun showUsers(users: List<UserEntity>?) {
        // A null or empty result leaves the parent spinner's existing adapter in place.
        if (users.isNullOrEmpty()) return
        findViewById<Spinner>(R.id.medication_spn_parent).adapter = ArrayAdapter(
            this,
            R.layout.item_spn_reflection, users
        )
        findViewById<Spinner>(R.id.medication_spn_parent).background.setColorFilter(
            PorterDuffColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.colorPrimary
                ), PorterDuff.Mode.SRC_ATOP
            )
        )
    }

    /**
     * Starts FileUploadService for the selected child and media. Results come back through an
     * UploadResultReceiver, and sendMedicationForm runs only after a successful finished result,
     * with the given signature URL and the returned media URL.
     */
    fun uploadMediaAndSubmit(signatureUrl: String) {
        if (children.isEmpty()) return
        val receiver = object : UploadResultReceiver.ResultListener {
            override fun onResult(resultCode: Int, resultData: Bundle?) {
                // A null bundle is treated as failure, whatever the result code.
                if (resultData == null) {
                    showMessage(R.string.injury_report_media_fails)
                    hideProgress()
                    return
                }

                when (resultCode) {
                    // upload progress
                    200 -> {
                        val progress = resultData.getInt(
                            "intent_upload_service_progress"
                        )
                        // Passes the reported progress value to the dialog.
                        dialogHelper.setProgress(progress)
                    }

                    // upload finished
                    201 -> {
                        if (resultData.getBoolean("intent_upload_service_success")) {
                            if (uploadInProgress) return
                            val mediaUrl: String =
                                resultData.getString("intent_upload_service_media_url") as String
                            sendMedicationForm(signatureUrl, mediaUrl)
                        } else {
                            // On a failed upload nothing is sent, and the progress dialog is
                            // hidden.
                            showMessage(R.string.injury_report_media_fails)
                            hideProgress()
                            return
                        }
                    }
                }
            }
        }

        // The onItemSelected handler and this method pick the child the same way, by spinner
        // position, so the upload and the form use the child the user selected.
        val child = children[findViewById<Spinner>(R.id.medication_spn_children).selectedItemPosition]

        val decimalFormat: DecimalFormat = DecimalFormat("#.##")
        val imageList = medias
        // Clears the service's shared cancelled flag before each start.
        FileUploadService.cancelled = false
        // Handler() binds to the calling thread's looper, so the receiver's callbacks are
        // delivered on that thread.
        val resultReceiver = UploadResultReceiver(Handler())
        resultReceiver.listener = receiver
        val uploadIntent = Intent(this, FileUploadService::class.java)
        uploadIntent.putExtra("intent_upload_service_ids", child.id)
        uploadIntent.putExtra("intent_upload_service_sub_folder", "")
        uploadIntent.putExtra("intent_upload_service_receiver", resultReceiver)
        // medias may be null, and a null extra is then passed to the service.
        uploadIntent.putExtra("intent_upload_service_medias", imageList as Serializable?)
        uploadIntent.putExtra("intent_upload_service_need_alias", true)
        startService(uploadIntent)

    }

    /**
     * Reads the form, builds the medication JSON and sends it. The reply is handled by
     * MedicationRecordCallback with the view model.
     */
    private fun sendMedicationForm(
        signatureUrl: String,
        mediaUrl: String
    ) {
        if (children.isEmpty()) return
        val medicationName: String = findViewById<CustomEditText>(R.id.medication_edt_name).text.toString()
        val expiryDate: String = findViewById<CustomEditText>(R.id.medication_edt_expiry).text.toString()
        val recurringEndDate: String =
            findViewById<CustomEditText>(R.id.medication_edt_recurring).text.toString()
        val lastAdministered: String =
            findViewById<CustomEditText>(R.id.medication_edt_last_administered).text.toString()
        val medicationReason: String =
            findViewById<CustomEditText>(R.id.medication_edt_reason).text.toString()

        val toBeAdministeredList = ArrayList<MedicationEntity.Administered>()

        // Builds one Administered entry per row, in on-screen order. In staff rows the hidden time
        // field still contributes its text.
        for (i in 0 until findViewById<LinearLayout>(R.id.medication_ll_admin).childCount) {
            val layout = findViewById<LinearLayout>(R.id.medication_ll_admin).getChildAt(i)
            // Administered is created through a MedicationEntity instance, which the inner-class
            // syntax requires.
            val administered = MedicationEntity().Administered()
            administered.dosage = layout.findViewById<CustomEditText>(R.id.medication_edt_dosage_administered).text.toString()
            administered.time = layout.findViewById<CustomEditText>(R.id.medication_edt_tobe_administered).text.toString()
            administered.method = layout.findViewById<CustomEditText>(R.id.medication_edt_method).text.toString()
            toBeAdministeredList.add(administered)
        }

        // These stay null unless the staff branch below fills them. They are added to the JSON
        // only in that same branch.
        var authorisedAuthorizations: String? = null
        var authorisationComments: String? = null
        var authorisationRecieved: MutableList<String>? = null
        var parentName: String? = null
        val isPublic = intent.getBooleanExtra("intent_program_from_public_mode", false)

        if (!isPublic) {
            val groupType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
            if (groupType.isNotEmpty() && !groupType.equals(
                    "parent", true
                )
            ) {
                authorisationRecieved = ArrayList()
                if (findViewById<CustomCheckbox>(R.id.medication_cb_verbal).isChecked) {
                    authorisationRecieved.add(getString(R.string.verbal))
                }
                if (findViewById<CustomCheckbox>(R.id.medication_cb_face_to_face).isChecked) {
                    authorisationRecieved.add(getString(R.string.face_to_face))
                }
                if (findViewById<CustomCheckbox>(R.id.medication_cb_written).isChecked) {
                    authorisationRecieved.add(getString(R.string.written))
                }
                if (findViewById<CustomCheckbox>(R.id.medication_cb_enrolment_form).isChecked) {
                    authorisationRecieved.add(getString(R.string.enrolment_form))
                }


                // Uses the selected parent's name when the spinner has an ArrayAdapter, and ""
                // when it has none.
                parentName = if (findViewById<Spinner>(R.id.medication_spn_parent).adapter is ArrayAdapter<*>) {
                    @Suppress("UNCHECKED_CAST")
                    val adapter = findViewById<Spinner>(R.id.medication_spn_parent).adapter as ArrayAdapter<UserEntity>
                    adapter.getItem(findViewById<Spinner>(R.id.medication_spn_parent).selectedItemPosition)?.name
                } else ""

                authorisedAuthorizations = findViewById<CustomEditText>(R.id.medication_edt_date_time_contacted).text?.toString()
                authorisationComments = findViewById<CustomEditText>(R.id.medication_edt_comments).text?.toString()
            }
        }

        val child = children[findViewById<Spinner>(R.id.medication_spn_children).selectedItemPosition]
        // Recurring is taken from whether the end-date field is visible, not from the checkbox
        // state.
        val isRecurring = findViewById<CustomEditText>(R.id.medication_edt_recurring).visibility == View.VISIBLE

        val medication = JsonObject()
        val nameKey: String
        val senderName: String?
        if (isPublic) {
            medication.addProperty("Pin", child.token)
            medication.addProperty("ParentId", child.parentId)
            senderName = child.parentName
            nameKey = "Parent"
        } else {
            medication.addProperty("Token", UserPrefs.getUserToken())
            val groupType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
            if (groupType.isNotEmpty() && !groupType.equals("parent", true)) {
                medication.addProperty("StaffId", UserPrefs.getUserId())
                senderName = UserPrefs.getUsername()
                nameKey = "StaffName"
            } else {
                medication.addProperty("ParentId", UserPrefs.getUserId())
                senderName = UserPrefs.getUsername()
                nameKey = "Parent"
            }
        }
        medication.addProperty(nameKey, senderName)

        // Staff-only authorisation fields. Gson turns the ticked-type list into a JSON array of
        // the chosen labels.
        if (!isPublic) {
            val groupType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
            if (groupType.isNotEmpty() && !groupType.equals("parent", true)) {
                medication.add("AuthorisationRecieved", Gson().toJsonTree(authorisationRecieved))
                medication.addProperty("ParentName", parentName)
                medication.addProperty("ContactedDate", authorisedAuthorizations)
                medication.addProperty("AuthorisationComments", authorisationComments)
            }
        }

        // In the staff path signatureUrl is "", and mediaUrl is whatever the upload service
        // returned. Missing centre preferences become "".
        medication.addProperty("MediaUrl", mediaUrl)
        medication.addProperty("ExpiryDate", expiryDate)
        medication.addProperty("Recurring", isRecurring)
        medication.addProperty("ChildId", child.id)
        medication.addProperty("Child", child.name)
        medication.addProperty("MedicationName", medicationName)
        medication.addProperty("MedicationReason", medicationReason)
        medication.addProperty("CentreId", PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "")
        medication.addProperty("Centre", PrefsStore.sharedPreferences?.getString("pref_centre_name", "") ?: "")
        medication.addProperty("ParentSignature", signatureUrl)
        medication.addProperty("LastAdministered", lastAdministered)
        medication.addProperty("RecurringEndDate", recurringEndDate)
        // ToBeAdministered is serialised as an array of row objects, built from each row's dosage,
        // time and method.
        medication.add("ToBeAdministered", Gson().toJsonTree(toBeAdministeredList))

        // The record is nested under the "medication" key of the request body.
        val body = JsonObject()
        body.add("medication", medication)
        ApiClient().jsonService.addMedication(body).enqueue(MedicationRecordCallback(viewModel))
    }
}
