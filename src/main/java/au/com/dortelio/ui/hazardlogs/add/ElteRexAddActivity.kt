/*
 * Collects a new hazard log (priority, issue, comment, solution, due date, location, picked media
 * and tagged staff) and submits it in two stages. onActivityResult stores the media and staff
 * returned by picker screens and shows their counts. openReportListing checks the required fields,
 * shows a loading dialog and starts the media upload. Its result listener updates progress and,
 * once the upload succeeds with a url, posts a JSON log whose outcome goes to the presenter.
 * setSaving closes the dialog and, on success, finishes with RESULT_OK.
 */
package au.com.dortelio.ui.hazardlogs.add

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.format.DateFormat
import android.view.WindowManager
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat

import app.api.ClickHandler
import app.childcare.api.AppUtils
import app.childcare.api.MediaUploader
import app.childcare.api.UserPrefs
import app.dispatch.CallbackAdapter
import app.dispatch.DispatchHandler
import app.elterex.FileUploadDismissListener
import app.elterex.ElteRexAddPresenter
import app.elterex.ElteRexAddView
import app.elterex.ElteRexClickHandler
import app.network.ApiClient
import app.upload.UploadResultReceiver
import loadingdialog.LoadingDialogFragment

import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.smartplayel.R

import com.google.gson.Gson
import com.google.gson.JsonObject

import kotlinx.android.synthetic.main.activity_hazard_log_add.*

import java.util.Date
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class ElteRexAddActivity : BaseViewModelActivity<ElteRexAddView, ElteRexAddPresenter>(), ElteRexAddView {

    companion object {
        const val NONE = 0
    }

    /**
     * Stays null until staff are tagged, and a null or empty list produces an empty
     * StaffAssignedIds array.
     */
    var staffList: List<UserEntity>? = null
    /**
     * The whole list is replaced when the media picker returns, and until then an empty list is
     * passed to the uploader.
     */
    var mediaList = arrayListOf<MediaEntity>()
    /**
     * Created in onInitialize, so any method that touches it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLoadingView: LoadingDialogFragment

    override fun onInitialize(bundle: Bundle?) {
        super.onInitialize(bundle)
        presenter.attachView(this)
        mLoadingView = LoadingDialogFragment().apply {
            dismissListener = FileUploadDismissListener.INSTANCE
        }
        // Spinner positions start at 0, and the submit step adds 1: the third entry (position 2)
        // is sent as PriorityLevel 3.
        val priorityArray = resources.getStringArray(R.array.hazard_priority)
        val priorityAdapter = ArrayAdapter<String>(this, R.layout.item_spn_immunisation, priorityArray)
        hazard_log_add_spn_priority.apply {
            adapter = priorityAdapter
            // SRC_ATOP paints the primary colour only where the background drawable is already
            // drawn, so its shape is kept.
            background.setColorFilter(
                    PorterDuffColorFilter(
                            ContextCompat.getColor(this@ElteRexAddActivity, R.color.colorPrimary),
                            PorterDuff.Mode.SRC_ATOP
                    )
            )
        }
        // The date field and the staff row share ElteRexClickHandler and are told apart by the 0
        // or 1 argument.
        hazard_log_add_edt_date.setOnClickListener(ElteRexClickHandler(this, 0))
        hazard_log_add_rl_media.setOnClickListener(ClickHandler(this))
        hazard_log_add_rl_staff.setOnClickListener(ElteRexClickHandler(this, 1))
        val today = DateFormat.format("yyyy-MM-dd", Date()).toString()
        // This is a hint and not the field's text, so the date still has to be entered to pass the
        // required check.
        hazard_log_add_edt_date.hint = today
    }

    override fun getViewModelClass(): Class<ElteRexAddPresenter> = ElteRexAddPresenter::class.java

    override fun setupToolbar() {
        super.setupToolbar()
        toolbar_txt_title.setText(R.string.hazard_maintain)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_send)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
    }

    override fun getLayoutResId(): Int {
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, which keeps the lower
        // fields reachable.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return R.layout.activity_hazard_log_add
    }

    override fun hideKeyboardAndFinish() {
        // RESULT_CANCELED tells the caller that nothing was added, as opposed to the RESULT_OK set
        // in setSaving.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun openReportListing() {
        when {
            // The first required field that is empty stops submission. When both are filled, the
            // dialog is shown unless it is already added, since adding the same fragment twice
            // throws.
            !AppUtils.validateRequired(hazard_log_add_edt_issue) -> return
            !AppUtils.validateRequired(hazard_log_add_edt_date) -> return
            !mLoadingView.isAdded -> mLoadingView.show(supportFragmentManager, "")
        }
        // dismiss can throw, for instance when the dialog is not attached, and any such exception
        // is dropped so that the listener keeps running.
        fun hideLoading() {
            try {
                mLoadingView.dismiss()
            } catch (ignored: Exception) {
            }
        }
        val resultListener = object : UploadResultReceiver.ResultListener {
            override fun onResult(resultCode: Int, resultData: Bundle?) {
                // A missing bundle counts as a failure whatever the code. Codes other than 200 and
                // 201 are ignored.
                when {
                    resultData == null -> {
                        showMessage(R.string.injury_report_media_fails)
                        hideLoading()
                    }
                    // 200: upload progress, 201: upload finished
                    resultCode == 200 -> {
                        val progress = resultData.getInt("intent_upload_service_progress")
                        mLoadingView.setProgress(progress)
                    }
                    resultCode == 201 -> {
                        val isSuccess = resultData.getBoolean("intent_upload_service_success")
                        when {
                            // Failure is checked before cancellation, so a cancelled upload that
                            // also failed still shows the error message.
                            !isSuccess -> {
                                showMessage(R.string.injury_report_media_fails)
                                hideLoading()
                            }
                            // A cancelled upload only closes the dialog and posts nothing.
                            FileUploadService.cancelled -> hideLoading()
                            else -> {
                                val mediaUrl = resultData.getString("intent_upload_service_media_url")
                                // The log is posted only when the service returned a url. The
                                // dialog stays open during the post and is closed by setSaving.
                                if (null != mediaUrl) {
                                    val viewModel = getViewModel()
                                    val reportPriority = hazard_log_add_spn_priority.selectedItemPosition + 1
                                    val staffs = staffList
                                    // The order matters, because the properties below read indices
                                    // 0 to 5 as issue, comment, solution, date, location and media
                                    // url.
                                    val entity = arrayOf(
                                            hazard_log_add_edt_issue.text.toString(),
                                            hazard_log_add_edt_comment.text.toString(),
                                            hazard_log_add_edt_solution.text.toString(),
                                            hazard_log_add_edt_date.text.toString(),
                                            hazard_log_add_edt_location.text.toString(),
                                            mediaUrl
                                    )
                                    // The request body has the shape {"log": {...}}, with centre
                                    // and user identity taken from UserPrefs.
                                    val log = JsonObject()
                                    log.addProperty("CentreId", UserPrefs.getCentreId())
                                    log.addProperty("Centre", UserPrefs.getCentreName())
                                    log.addProperty("PriorityLevel", reportPriority)
                                    log.addProperty("Issue", entity[0])
                                    log.addProperty("Comments", entity[1])
                                    log.addProperty("Solution", entity[2])
                                    log.addProperty("DueDate", entity[3])
                                    log.addProperty("Location", entity[4])
                                    log.addProperty("MediaUrl", entity[5])
                                    log.addProperty("StaffId", UserPrefs.getUserId())
                                    log.addProperty("Staff", UserPrefs.getUsername())
                                    log.addProperty("Token", UserPrefs.getUserToken())
                                    // Holds the ids of the tagged staff in order. For example, two
                                    // tagged people give a two-element JSON array, and none gives
                                    // [].
                                    val staffIds = ArrayList<Any?>()
                                    if (staffs != null) {
                                        for (staff in staffs) {
                                            staffIds.add(staff.id)
                                        }
                                    }
                                    log.add("StaffAssignedIds", Gson().toJsonTree(staffIds))
                                    val body = JsonObject()
                                    body.add("log", log)
                                    // The request runs on the io scheduler, and its result and
                                    // error are delivered on the main thread to handlers that wrap
                                    // the presenter.
                                    ApiClient().service.addElteRex(body)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(CallbackAdapter(viewModel), DispatchHandler(viewModel))
                                }
                                return
                            }
                        }
                    }
                }
            }
        }
        // The log is sent only from this listener, so nothing is saved unless the uploader reports
        // code 201 with success and a url, even when mediaList is empty.
        MediaUploader().startUpload(this, mediaList, resultListener)
    }

    override fun setSaving(isSaved: Boolean) {
        try {
            mLoadingView.dismiss()
        } catch (ignored: Exception) {
        }
        // On false the dialog is closed but the screen stays open with its input, so the user can
        // submit again.
        if (isSaved) {
            showMessage(R.string.hazard_log_added)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null data Intent is ignored entirely, even when the result is RESULT_OK.
        data?.let {
            if (resultCode == Activity.RESULT_OK) {
                when (requestCode) {
                    // Picked media
                    108 -> {
                        // The picker's list replaces the current one rather than adding to it, and
                        // the TextView shows the new count.
                        mediaList = it.getSerializableExtra("intent_injury_media") as ArrayList<MediaEntity>
                        hazard_log_add_tv_media.setText(mediaList.size.toString())
                    }
                    // Tagged staff
                    112 -> {
                        staffList = it.getSerializableExtra("intent_tag_people") as List<UserEntity>?
                        when {
                            staffList.isNullOrEmpty() -> hazard_log_add_tv_staff.setText(R.string.zero)
                            else -> {
                                // staffList is not null here, because a null list goes to the
                                // first branch.
                                hazard_log_add_tv_staff.text = staffList!!.size.toString()
                            }
                        }
                    }
                }
            }
        }
    }
}
