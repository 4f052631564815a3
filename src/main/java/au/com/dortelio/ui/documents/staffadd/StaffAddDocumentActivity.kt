/*
 * Lets a staff member attach media, enter a title and notes, pick a document type, and submit them
 * as a new staff document. Media chosen in another screen comes back through onActivityResult and
 * replaces mediaList. When the send action calls openReportListing, the loading dialog opens and
 * MediaUploader uploads the list. The anonymous result listener moves the dialog's progress and,
 * once the upload finishes, posts the document with the uploaded URL. showDocumentAdded receives
 * the outcome, closes the dialog and finishes the screen on success. onInitialize must run first
 * because it creates mLoadingView, which every later step uses.
 */
package au.com.dortelio.ui.documents.staffadd

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.Spinner

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat

import api.ApiClient
import app.api.ViewClickListener
import app.childcare.api.AppUtils
import app.childcare.api.MediaUploader
import app.childcare.api.UserPrefs
import app.document2.AddDocumentPresenter
import app.document2.AddDocumentView
import app.document2.UploadDismissListener
import app.upload.UploadResultReceiver

import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView

import com.google.gson.JsonObject

import loadingdialog.LoadingDialogFragment

class StaffAddDocumentActivity : BaseViewModelActivity<AddDocumentView, AddDocumentPresenter>(),
    AddDocumentView {

    /**
     * Starts empty and is replaced as a whole, not appended to, each time request 108 returns, so
     * picking media again discards the earlier choice.
     */
    var mediaList: ArrayList<MediaEntity> = arrayListOf()
    /**
     * Assigned in onInitialize; openReportListing reads it outside any try block, so it must not
     * run before initialization.
     */
    lateinit var mLoadingView: LoadingDialogFragment

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachView(this)
        mLoadingView = LoadingDialogFragment()
        mLoadingView.dismissListener = UploadDismissListener.INSTANCE
        val spDocType = findViewById<Spinner>(R.id.staff_add_document_spn_type)
        val listDocType = resources.getStringArray(R.array.staffAddDocumentType)

        // The spinner's entries are plain strings, so selectedItem.toString() later sends the
        // chosen label itself as the document Type.
        val adapter = ArrayAdapter(this, R.layout.item_spn_reflection, listDocType)
        spDocType.adapter = adapter
        // SRC_ATOP keeps the background drawable's shape and alpha but recolours its visible
        // pixels with the primary colour.
        spDocType.background.colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(
                this,
                R.color.colorPrimary
            ),
            PorterDuff.Mode.SRC_ATOP
        )
        findViewById<RelativeLayout>(R.id.staff_add_document_rl_media).setOnClickListener(
            ViewClickListener(this)
        )

    }

    override fun openReportListing() {
        // && short-circuits, so the description check runs only when the title passes.
        if (AppUtils.validateRequired(findViewById<CustomEditText>(R.id.staff_add_document_item_edt_title)) && AppUtils.validateRequired(
                findViewById<CustomEditText>(R.id.staff_add_document_item_edt_des)
            )
        ) {

            // Showing a fragment that is already added throws IllegalStateException, so a second
            // tap while uploading must not call show again.
            if (!mLoadingView.isAdded) {
                mLoadingView.show(supportFragmentManager, "")
            }
            // The static flag is shared with the upload service, so it is cleared here to stop a
            // cancel from an earlier upload aborting this one.
            FileUploadService.cancelled = false
            val receiver = object : UploadResultReceiver.ResultListener {
                override fun onResult(resultCode: Int, resultData: Bundle?) {
                    // A missing bundle is treated as an upload failure.
                    if (resultData == null) {
                        hideLoadingView(this@StaffAddDocumentActivity)
                        showMessage(R.string.injury_report_media_fails)
                        return
                    }
                    // Code 200 reports progress and 201 reports completion; any other code is
                    // ignored.
                    if (resultCode == 200) {
                        val progress = resultData.getInt("intent_upload_service_progress")
                        mLoadingView.setProgress(progress)
                    } else if (resultCode == 201) {
                        if (!resultData.getBoolean("intent_upload_service_success")) {
                            showMessage(R.string.injury_report_media_fails)
                            hideLoadingView(this@StaffAddDocumentActivity)
                            return
                        }
                        // An upload that succeeds after the user cancelled only closes the dialog
                        // and posts no document.
                        if (FileUploadService.cancelled) {
                            hideLoadingView(this@StaffAddDocumentActivity)
                            return
                        }
                        val uploadedUrl = resultData.getString("intent_upload_service_media_url")
                        // A null or empty URL, for example from an upload with an empty mediaList,
                        // is sent as "".
                        val mediaUrl = if (uploadedUrl.isNullOrEmpty()) "" else uploadedUrl
                        // Field values are read when the upload finishes, not when the user tapped
                        // send, so edits made during the upload are included.
                        val title =
                            findViewById<CustomEditText>(R.id.staff_add_document_item_edt_title).text.toString()
                        val notes =
                            findViewById<CustomEditText>(R.id.staff_add_document_item_edt_des).text.toString()
                        val type =
                            findViewById<Spinner>(R.id.staff_add_document_spn_type).selectedItem.toString()

                        val presenter = viewModel
                        presenter.view?.showProgress()
                        // Request shape: {"document":{StaffId, Token, CentreId, Centre, Title,
                        // Notes, Type, MediaUrl}}.
                        val document = JsonObject()
                        val body = JsonObject()
                        document.addProperty("StaffId", UserPrefs.getUserId())
                        document.addProperty("Token", UserPrefs.getUserToken())
                        document.addProperty("CentreId", UserPrefs.getCentreId())
                        document.addProperty("Centre", UserPrefs.getCentreName())
                        document.addProperty("Title", title)
                        document.addProperty("Notes", notes)
                        document.addProperty("Type", type)
                        document.addProperty("MediaUrl", mediaUrl)
                        body.add("document", document)
                        // The server's reply goes to presenter.callback, not to this listener.
                        ApiClient().apiService.addStaffDocument(body)
                            .enqueue(presenter.callback)
                    }
                }
            }
            // The receiver is built first because all further steps, including the API call, run
            // from its callbacks.
            MediaUploader().startUpload(this, mediaList, receiver)

        }

    }

    override fun showDocumentAdded(added: Boolean) {
        try {
            // Any exception from dismiss is swallowed so that the outcome message and result still
            // run.
            mLoadingView.dismiss()
        } catch (ignored: Exception) {
        }

        if (added) {
            showMessage(R.string.document_uploaded)
            // RESULT_OK tells the calling screen that a document was added. On failure the screen
            // stays open with its fields intact for a retry.
            setResult(Activity.RESULT_OK)
            finish()
        } else showMessage(R.string.document_upload_failed)
    }

    override fun getViewModelClass(): Class<AddDocumentPresenter> {
        return AddDocumentPresenter::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_staff_add_document
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).setImageResource(R.drawable.ic_action_send)
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.add_document)

    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Request 108 returns the picked media list. The extra is cast without a check, and
            // the field shows how many items were picked.
            if (requestCode == 108) {
                mediaList =
                    data.getSerializableExtra("intent_injury_media") as ArrayList<MediaEntity>
                findViewById<CustomClickTextView>(R.id.staff_add_document_tv_media).text =
                    mediaList.size.toString()
            }
        }
    }

    companion object {
        /**
         * Takes the activity explicitly so the anonymous listener can close this screen's dialog,
         * and ignores any exception from dismiss.
         */
        fun hideLoadingView(activity: StaffAddDocumentActivity) {
            try {
                activity.mLoadingView.dismiss()
            } catch (ignored: Exception) {
            }

        }
    }


}
