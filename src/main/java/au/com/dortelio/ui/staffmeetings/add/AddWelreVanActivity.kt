/*
 * Screen for creating a staff meeting or editing one passed in the intent. onInitialize fills the
 * form from that meeting, uses the stored staff type and user id to choose which fields are shown
 * or locked, and wires the pickers. Submitting starts at openReportListing, which validates
 * fields, shows the loader and checks media sizes. uploadMediaAndSubmit then uploads media and,
 * once the upload finishes, calls viewModel.saveMeeting or sends an addWelreVan request built
 * here. mMedias and mStaffs are filled from the meeting, replaced by onActivityResult and read at
 * submit, and showSaveResult reports the outcome.
 */
package au.com.dortelio.ui.staffmeetings.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import app.api.JsonObjectHelper
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.MeetingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import callback.SizeCheckCallback
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.dialogs2.ActivityConfirmListener
import loadingdialog.LoadingDialogFragment
import app.welrevan.add.DialogDismissListener
import app.welrevan.add.MeetingDismissListener
import app.welrevan.add.WelreVanClickListener
import app.welrevan.add.WelreVanErrorConsumer
import app.welrevan.add.WelreVanPickerClickListener
import app.welrevan.add.WelreVanPresenter
import app.welrevan.add.WelreVanSuccessConsumer
import app.welrevan.add.WelreVanView
import app.upload.UploadResultReceiver
import app.childcare.api.AppUtils
import app.childcare.api.MediaUploader
import app.childcare.api.PrefsStore
import app.childcare.api.UserPrefs
import java.util.Calendar
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Implements WelreVanView and hands itself to the WelreVanPresenter view model through attachView,
 * so the presenter can call back into showProgress, hideProgress and showSaveResult.
 */
class AddWelreVanActivity : BaseViewModelActivity<WelreVanView, WelreVanPresenter>(),
    WelreVanView {

    /**
     * Media for the meeting, passed to both checkMediaSizes and startUpload. An existing meeting
     * seeds it from mediaUrl, and a picker result with request code 108 replaces the whole list.
     */
    var mMedias: MutableList<MediaEntity> = ArrayList()
    /**
     * Staff required at the meeting, sent as parallel id and name arrays. An existing meeting
     * seeds it, and request code 112 replaces the whole list.
     */
    var mStaffs: ArrayList<UserEntity> = ArrayList()
    var meeting: MeetingEntity? = null

    /**
     * Assigned in onInitialize; showProgress and the upload progress updates would throw if they
     * ran before that.
     */
    lateinit var mLoadingView: LoadingDialogFragment

    /**
     * Holds the addWelreVan subscription so onDestroy can drop it and a late response is not
     * delivered to a finished screen.
     */
    private val mDisposables = CompositeDisposable()

    override fun getViewModelClass(): Class<WelreVanPresenter> =
        WelreVanPresenter::class.java

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)

        // Attached before anything else runs, so presenter callbacks triggered later in this
        // method or by listeners reach this view.
        attachView(this)
        mLoadingView = LoadingDialogFragment().apply {
            dismissListener = MeetingDismissListener.INSTANCE
        }

        // A null value means a new meeting. At submit time this choice also decides between
        // saveMeeting and the addWelreVan request.
        meeting =
            intent.getSerializableExtra("intent_program_detail") as MeetingEntity?

        val calendar = Calendar.getInstance()
        // Hints show today's date and the current time in the formats the fields expect. The
        // next-meeting hint uses the same date as the meeting date.
        findViewById<CustomEditText>(R.id.staff_meeting_add_tv_date).hint =
            DateFormat.format("yyyy-MM-dd", calendar.time)
        findViewById<CustomEditText>(R.id.staff_meeting_add_tv_time).hint =
            DateFormat.format("HH:mm", calendar.time)
        findViewById<CustomEditText>(R.id.staff_meeting_add_tv_next_meeting).hint =
            DateFormat.format("yyyy-MM-dd", calendar.time)

        meeting?.let {
            findViewById<CustomEditText>(R.id.staff_meeting_add_tv_date).setText(it.meetingDate)

            findViewById<CustomEditText>(R.id.staff_meeting_add_tv_time).setText(it.meetingTime)
            findViewById<CustomEditText>(R.id.staff_meeting_add_tv_title).setText(it.title)
            findViewById<CustomEditText>(R.id.staff_meeting_add_tv_agenda).setText(it.agenda)
            findViewById<CustomEditText>(R.id.staff_meeting_add_tv_note).setText(it.notes)

            val staffType = PrefsStore.sharedPreferences?.getString("pref_staff_type", "") ?: ""
            // Admin is checked first, so an admin who did not create the meeting keeps every field
            // editable. The creator, if not an admin, matches neither branch and sees only the
            // base fields. A missing preference reads as "", which is never "admin".
            when {
                staffType == "admin" -> {
                    findViewById<CustomTextView>(R.id.staff_meeting_add_lb_next_meeting).visibility =
                        View.VISIBLE
                    findViewById<CustomEditText>(R.id.staff_meeting_add_tv_next_meeting).visibility =
                        View.VISIBLE
                    findViewById<CustomEditText>(R.id.staff_meeting_add_tv_minute).visibility =
                        View.VISIBLE
                    findViewById<CustomTextView>(R.id.staff_meeting_add_lb_minute).visibility =
                        View.VISIBLE
                    // Text is set only when a value exists, so an empty field keeps showing its
                    // hint.
                    if (!it.minutes.isNullOrEmpty()) {
                        findViewById<CustomEditText>(R.id.staff_meeting_add_tv_minute).setText(it.minutes)
                    }
                    if (!it.nextMeeting.isNullOrEmpty()) {
                        findViewById<CustomEditText>(R.id.staff_meeting_add_tv_next_meeting).setText(
                            it.nextMeeting
                        )
                    }
                }
                // Staff other than the meeting's creator may only add their own agenda
                (PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "") != it.staffId -> {
                    // Disabled fields still hold the meeting's values, and the full saveMeeting
                    // call is not used in this mode.
                    findViewById<CustomEditText>(R.id.staff_meeting_add_tv_date).isEnabled = false
                    findViewById<CustomEditText>(R.id.staff_meeting_add_tv_time).isEnabled = false
                    findViewById<CustomEditText>(R.id.staff_meeting_add_tv_title).isEnabled = false
                    findViewById<CustomEditText>(R.id.staff_meeting_add_tv_agenda).isEnabled = false
                    findViewById<CustomEditText>(R.id.staff_meeting_add_tv_note).isEnabled = false

                    // The visibility of the staff-agenda field doubles as the mode flag that the
                    // upload result checks to choose the short saveMeeting call.
                    findViewById<CustomTextView>(R.id.staff_meeting_add_lb_staff_agenda).visibility =
                        View.VISIBLE
                    findViewById<CustomEditText>(R.id.staff_meeting_add_tv_staff_agenda).visibility =
                        View.VISIBLE
                    findViewById<CustomEditText>(R.id.staff_meeting_add_tv_staff_agenda).requestFocus()
                }
            }

            // The string is split on commas with no trimming. For example, "a.jpg,b.mp4" sets the
            // count label to "2" and adds two entries, each using its URL as both thumbnail and
            // uploadedUrl. Those entries are treated as already uploaded.
            if (!it.mediaUrl.isNullOrEmpty()) {
                val urls = it.mediaUrl?.split(",")?.toTypedArray()
                findViewById<CustomClickTextView>(R.id.staff_meeting_add_note_tv_pic).text =
                    "${urls?.size}"
                urls?.forEach { temp ->
                    mMedias.add(
                        MediaEntity().apply {
                            this.thumbnail = temp
                            this.uploadedUrl = temp
                            this.mediaType = AppUtils.getMediaType(temp)
                        }
                    )
                }
            }

            // Both arrays must be present and the same length so that index i pairs an id with its
            // name. On a mismatch, mStaffs stays empty and the staff label keeps its layout text.
            if (!it.staffRequireIds.isNullOrEmpty() && !it.staffRequireNames.isNullOrEmpty() &&
                it.staffRequireNames!!.size == it.staffRequireIds!!.size
            ) {

                for (i in it.staffRequireIds!!.indices) {
                    val staff = UserEntity()
                    staff.id = it.staffRequireIds!![i]
                    staff.name = it.staffRequireNames!![i]
                    mStaffs.add(staff)
                }

                updateStaffCount()
            }
        }

        // The int passed to each listener is a selector within that listener class only.
        // WelreVanClickListener(0) and WelreVanPickerClickListener(0) are different
        // actions.
        findViewById<CustomEditText>(R.id.staff_meeting_add_tv_date).setOnClickListener(
            WelreVanPickerClickListener(this, 0)
        )
        findViewById<CustomEditText>(R.id.staff_meeting_add_tv_next_meeting).setOnClickListener(
            WelreVanClickListener(this, 0)
        )
        findViewById<CustomEditText>(R.id.staff_meeting_add_tv_time).setOnClickListener(
            WelreVanPickerClickListener(this, 1)
        )
        // Tapping the media row and the staff row opens screens whose results come back through
        // onActivityResult.
        findViewById<RelativeLayout>(R.id.staff_meeting_add_ll_media).setOnClickListener(
            WelreVanClickListener(this, 1)
        )

        findViewById<RelativeLayout>(R.id.staff_meeting_rl_staff).setOnClickListener(
            WelreVanPickerClickListener(this, 2)
        )
    }

    /**
     * Sets the soft input mode as a side effect, so the window resizes when the keyboard opens
     * instead of covering the lower fields.
     */
    override fun getLayoutResId(): Int {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return R.layout.activity_add_staff_meeting
    }

    /**
     * Any exception from dismiss is ignored, for example when the dialog was never added or the
     * state is already saved.
     */
    override fun hideProgress() {
        try {
            mLoadingView.dismiss()
        } catch (e: Exception) {

        }

    }

    /**
     * Clearing disposes the pending request before the activity goes away.
     */
    override fun onDestroy() {
        mDisposables.clear()
        super.onDestroy()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).setImageResource(R.drawable.ic_action_send)
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.staff_meeting_minutes)
    }

    override fun showProgress() {
        // The isAdded guard stops the same fragment instance from being shown twice when submit is
        // pressed again.
        if (!mLoadingView.isAdded) {
            mLoadingView.show(supportFragmentManager, "")
        }
    }

    /**
     * On failure the screen stays open with its inputs, so the user can submit again. Only success
     * sets RESULT_OK and finishes.
     */
    override fun showSaveResult(success: Boolean) {
        hideProgress()
        if (success) {
            showMessage(R.string.success)
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            showMessage(R.string.err_immunisation_failed)
        }
    }

    override fun openReportListing() {
        // Date, time, agenda and note must be filled in, and the first failing check stops the
        // submit. Title, minutes and next meeting are not checked.
        if (!AppUtils.validateRequired(findViewById(R.id.staff_meeting_add_tv_date)) ||
            !AppUtils.validateRequired(findViewById(R.id.staff_meeting_add_tv_time)) ||
            !AppUtils.validateRequired(findViewById(R.id.staff_meeting_add_tv_agenda)) ||
            !AppUtils.validateRequired(findViewById(R.id.staff_meeting_add_tv_note))
        ) {
            return
        }

        showProgress()

        val mediaUploader = MediaUploader()

        mediaUploader.checkMediaSizes(mMedias, object : SizeCheckCallback {
            override fun onSizeChecked(isValid: Boolean, msgId: Int) {
                // A positive msgId means the size check produced a message, shown in a dialog that
                // offers Cancel only when isValid is true. A msgId of zero or less goes straight
                // to the upload.
                if (msgId > 0) {

                    AppUtils.showDialog(
                        this@AddWelreVanActivity.baseContext,
                        this@AddWelreVanActivity.getString(R.string.title_upload),
                        this@AddWelreVanActivity.getString(msgId),
                        this@AddWelreVanActivity.getString(R.string.ok),
                        if (isValid) this@AddWelreVanActivity.getString(R.string.cancel) else "",
                        ActivityConfirmListener(isValid, this@AddWelreVanActivity),
                        DialogDismissListener.INSTANCE,
                        false
                    )
                } else {
                    uploadMediaAndSubmit()
                }
            }
        })
    }

    /**
     * Starts an upload of mMedias and submits from its listener. Code 200 updates the progress
     * bar, code 201 ends the upload, and any other code is ignored.
     */
    fun uploadMediaAndSubmit() {
        val resultListener = object : UploadResultReceiver.ResultListener {
            override fun onResult(code: Int, bundle: Bundle?) {
                // A missing bundle counts as failure whatever the code, since neither progress nor
                // a result can be read from it.
                if (bundle == null) {
                    showSaveResult(false)
                    return
                }
                when (code) {
                    // Upload progress
                    200 -> {
                        // The progress int is passed straight to the loading dialog.
                        val progress = bundle!!.getInt("intent_upload_service_progress")
                        mLoadingView.setProgress(progress)
                    }
                    // Upload finished
                    201 -> {
                        if (bundle!!.getBoolean("intent_upload_service_success")) {

                            // If the upload service flag reports a cancel, the listener returns
                            // without submitting anything.
                            if (FileUploadService.cancelled) {
                                return
                            }

                            // The uploaded media URL string falls back to "" when the key is
                            // missing. It is sent as MediaUrl or passed to saveMeeting.
                            val list = bundle.getString(
                                "intent_upload_service_media_url", ""
                            )

                            // Fields are read only after the upload completes, so edits made
                            // during the upload are included.
                            val title =
                                findViewById<CustomEditText>(R.id.staff_meeting_add_tv_title).text.toString()
                            val date =
                                findViewById<CustomEditText>(R.id.staff_meeting_add_tv_date).text.toString()
                            val time =
                                findViewById<CustomEditText>(R.id.staff_meeting_add_tv_time).text.toString()
                            val agenda =
                                findViewById<CustomEditText>(R.id.staff_meeting_add_tv_agenda).text.toString()
                            val notes =
                                findViewById<CustomEditText>(R.id.staff_meeting_add_tv_note).text.toString()
                            val minutes =
                                findViewById<CustomEditText>(R.id.staff_meeting_add_tv_minute).text.toString()
                            val nextMeeting =
                                findViewById<CustomEditText>(R.id.staff_meeting_add_tv_next_meeting).text.toString()
                            val current = meeting
                            if (current != null) {
                                // The staff-agenda field is visible only in the branch for a
                                // non-admin who did not create the meeting. That short call sends
                                // just the id, staff, staff agenda and media.
                                if (findViewById<CustomEditText>(R.id.staff_meeting_add_tv_staff_agenda).visibility == View.VISIBLE) {
                                    viewModel.saveMeeting(
                                        current.id, mStaffs,
                                        findViewById<CustomEditText>(R.id.staff_meeting_add_tv_staff_agenda).text.toString(),
                                        list
                                    )
                                } else {
                                    // The full update includes minutes and nextMeeting even when
                                    // those fields were hidden, in which case they carry the
                                    // field's current text.
                                    viewModel.saveMeeting(
                                        current.id, mStaffs, null, list, title, date, time, notes, agenda,
                                        minutes, nextMeeting
                                    )
                                }
                            } else {
                                // New meetings are sent from here rather than through the
                                // presenter. Minutes and next meeting are not included.
                                val presenter = viewModel
                                // Indexes 0 to 5 correspond to title, date, time, agenda, notes
                                // and media URL, and the properties below read them in that order.
                                val params = arrayOf(title, date, time, agenda, notes, list)
                                val body = JsonObject()
                                // Staff id, token, centre and username come from UserPrefs, not
                                // from the form.
                                body.addProperty("StaffId", UserPrefs.getUserId())
                                body.addProperty("Token", UserPrefs.getUserToken())
                                body.addProperty("CentreId", UserPrefs.getCentreId())
                                body.addProperty("Centre", UserPrefs.getCentreName())
                                body.addProperty("Title", params[0])
                                body.addProperty("MeetingDate", params[1])
                                body.addProperty("MeetingTime", params[2])
                                body.addProperty("Staff", UserPrefs.getUsername())
                                body.addProperty("Agenda", params[3])
                                body.addProperty("Notes", params[4])
                                body.addProperty("MediaUrl", params[5])
                                // Index i of the id array matches index i of the name array,
                                // mirroring how onInitialize rebuilds mStaffs. A staff member with
                                // a null name throws here.
                                val staffIds = ArrayList<String?>()
                                val staffNames = ArrayList<String>()
                                for (staff in mStaffs) {
                                    staffIds.add(staff.id)
                                    staffNames.add(staff.name!!)
                                }
                                body.add("StaffIdArray", Gson().toJsonTree(staffIds))
                                body.add("StaffNameArray", Gson().toJsonTree(staffNames))
                                val request = JsonObject()
                                // The request object is handed to wrapRequest with the body, and
                                // that same object is what addWelreVan sends. Work runs on the io
                                // scheduler and results arrive on the main thread, where both
                                // consumers get the presenter with selector 0.
                                val disposable = JsonObjectHelper.wrapRequest(request, "welreVan", body)
                                    .service.addWelreVan(request)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(
                                        WelreVanSuccessConsumer(presenter, 0),
                                        WelreVanErrorConsumer(presenter, 0))
                                mDisposables.add(disposable)
                            }

                        } else {
                            // The upload finished but reported no success, so nothing is
                            // submitted.
                            showSaveResult(false)
                        }
                    }
                }
            }
        }

        val mediaUploader = MediaUploader()
        // A fresh uploader is created for each submit, so no uploader state carries over between
        // attempts.
        mediaUploader.startUpload(this, mMedias, resultListener)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results leave the current media and staff lists unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {

            when (requestCode) {

                108 -> {
                    // The returning screen must put the full list under this key. The cast
                    // replaces mMedias entirely, so media removed there are also dropped here.
                    mMedias =
                        data.getSerializableExtra("intent_injury_media") as MutableList<MediaEntity>
                    findViewById<CustomClickTextView>(R.id.staff_meeting_add_note_tv_pic).text =
                        "${mMedias.size}"
                }

                112 -> {
                    // The picker's list replaces the current staff, and the label is refreshed to
                    // match.
                    mStaffs =
                        data.getSerializableExtra("intent_tag_people") as ArrayList<UserEntity>
                    updateStaffCount()
                }
            }
        }
    }

    /**
     * Shows the zero string resource when no staff are chosen, otherwise the count as text. For
     * example, three staff show "3".
     */
    fun updateStaffCount() {
        if (mStaffs.isEmpty()) {
            findViewById<CustomClickTextView>(R.id.staff_meeting_add_tv_staff).setText(R.string.zero)
        } else {
            findViewById<CustomClickTextView>(R.id.staff_meeting_add_tv_staff).text = "${mStaffs.size}"
        }
    }
}
