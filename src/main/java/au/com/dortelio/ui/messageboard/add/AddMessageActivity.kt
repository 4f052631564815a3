/*
 * Lets the user write a new message or edit an existing one, with attached media and tagged staff.
 * The toolbar setup reads the entity being edited from the intent, and initialisation prefills the
 * text, media list and staff list from it, so prefilling happens only if that entity is already
 * set when initialisation runs. Sending checks the text and media sizes, then uploads the media.
 * The upload listener turns the finished upload into a JSON request that updates an existing
 * message or adds a new one. Both request paths report back through the presenter to
 * onMessagePosted, which hides the progress dialog and closes the screen on success.
 */
package au.com.dortelio.ui.messageboard.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import api.ApiClient
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import callback.SizeCheckCallback
import com.google.gson.Gson
import com.google.gson.JsonObject
import consumers.MessageUpdateErrorConsumer
import app.dispatch.DispatchHandler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.api.ClickHandler
import app.api.ViewClickListener
import loadingdialog.LoadingDialogFragment
import app.dialogs2.ActivityConfirmListener
import app.dialogs2.DismissClickListener
import app.dialogs2.MessagePostCallback
import app.dialogs2.MessagePostPresenter
import app.dialogs2.MessagePostView
import app.dialogs2.UploadDismissListener
import app.resources.ViewIds
import app.upload.UploadResultReceiver
import app.childcare.api.AppUtils
import app.childcare.api.MediaUploader
import app.childcare.api.UserPrefs

class AddMessageActivity : BaseViewModelActivity<MessagePostView, MessagePostPresenter>(),
    MessagePostView {

    /**
     * Media attachments to upload, reset to empty on initialisation and replaced wholesale when
     * the media picker returns.
     */
    lateinit var mMedias: MutableList<MediaEntity>
    /**
     * Tagged staff, whose ids and names are sent as parallel arrays and whose ids are also passed
     * to the uploader.
     */
    lateinit var mStaffs: MutableList<UserEntity>
    /**
     * Progress dialog shared by showProgress, hideProgress and the upload progress updates.
     */
    lateinit var mLoadingView: LoadingDialogFragment

    /**
     * Entity being edited, or null for a new message; a non-empty id on it selects the update
     * request instead of the add request.
     */
    var messageEntity: MediaEntity? = null

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachView(this)
        mMedias = ArrayList()
        mStaffs = ArrayList()

        mLoadingView = LoadingDialogFragment()
        // Gives the dialog its dismiss behaviour before it is ever shown.
        mLoadingView.dismissListener = UploadDismissListener.INSTANCE

        // Prefill runs only when an entity came in through the intent.
        messageEntity?.let { messageEntity ->
            this.findViewById<CustomEditText>(ViewIds.add_message_edt_text).setText(
                messageEntity.post.toString()
            )
            // The media URLs are stored as one comma-separated string, so "a.jpg,b.mp4" becomes
            // two entries and the picture counter shows 2.
            messageEntity.mediaUrl?.let { mediaUrls ->
                if (mediaUrls.isNotEmpty()) {
                    mediaUrls.split(",").forEach {
                        mMedias.add(MediaEntity().apply {
                            // Already-uploaded media use the same URL as thumbnail and uploaded
                            // location.
                            thumbnail = it
                            uploadedUrl = it
                            // The type comes from a case-sensitive suffix check, so "clip.MP4" is
                            // treated as an image.
                            mediaType = when {
                                it.endsWith(".mp4") -> "video"
                                it.endsWith(".pdf") -> "pdf"
                                else -> "image"
                            }
                        })
                    }
                    this.findViewById<CustomClickTextView>(ViewIds.add_message_tv_pic).text =
                        mMedias.size.toString()
                }
            }
            val staffIds = messageEntity.staffIds
            if (!staffIds.isNullOrEmpty()) {
                // Ids and names are paired by index, so staffNames must be non-null and at least
                // as long as staffIds.
                for (i in 0 until staffIds.size) {
                    mStaffs.add(UserEntity().apply {
                        id = staffIds[i]
                        name = messageEntity.staffNames!![i]
                    })
                }
                this.findViewById<CustomClickTextView>(ViewIds.add_message_tv_tag).text =
                    mStaffs.size.toString()
            }
        }

        // Tapping the media row or the tag row opens the matching picker, whose result arrives in
        // onActivityResult.
        this.findViewById<RelativeLayout>(ViewIds.add_message_ll_media)
            .setOnClickListener(ViewClickListener(this))
        this.findViewById<RelativeLayout>(ViewIds.add_message_rl_tag)
            .setOnClickListener(ClickHandler(this))
    }

    /**
     * Besides the layout, this sets the analytics screen name and makes the window resize above
     * the soft keyboard.
     */
    override fun getLayoutResId(): Int
        {
            screenName = "AddMessageActivity"
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            return au.com.dortelio.smartplayel.R.layout.activity_add_message
        }

    override fun getViewModelClass(): Class<MessagePostPresenter> {
        return MessagePostPresenter::class.java
    }

    override fun setupToolbar() {
        super.setupToolbar()
        this.findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right)
            .setImageResource(au.com.dortelio.smartplayel.R.drawable.ic_action_send)
        this.findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left)
            .setImageResource(au.com.dortelio.smartplayel.R.drawable.ic_action_back)

        // The cast accepts a missing extra as null, which gives the "new message" title and no
        // prefill.
        messageEntity = intent.getSerializableExtra("intent_program_detail") as MediaEntity?
        if (messageEntity != null) {
            this.findViewById<CustomTextView>(ViewIds.toolbar_txt_title)
                .setText(au.com.dortelio.smartplayel.R.string.edit_message)
        } else {
            this.findViewById<CustomTextView>(ViewIds.toolbar_txt_title)
                .setText(au.com.dortelio.smartplayel.R.string.new_message)
        }
    }

    /**
     * Send action, which proceeds only when the message text passes the required-field check.
     */
    override fun openReportListing() {
        if (AppUtils.validateRequired(
                this.findViewById<CustomEditText>(ViewIds.add_message_edt_text)
            )
        ) {
            // Progress shows before the size check, because the upload that follows updates this
            // same dialog.
            showProgress()
            MediaUploader().checkMediaSizes(mMedias, object : SizeCheckCallback {
                override fun onSizeChecked(isValid: Boolean, msgId: Int) {
                    // A positive msgId names a size problem to show in a dialog; the cancel button
                    // appears only when isValid is true, and the confirm listener receives
                    // isValid. Zero or below goes straight to upload.
                    if (msgId > 0) {
                        AppUtils.showDialog(
                            baseContext,
                            getString(au.com.dortelio.smartplayel.R.string.title_upload),
                            getString(msgId),
                            getString(au.com.dortelio.smartplayel.R.string.ok),
                            if (isValid)
                                getString(au.com.dortelio.smartplayel.R.string.cancel) else "",
                            ActivityConfirmListener(
                                isValid,
                                this@AddMessageActivity
                            ),
                            DismissClickListener.INSTANCE,
                            false
                        )
                    } else {
                        submitMessage()
                    }
                }
            })
        }
    }

    /**
     * Starts the media upload; the listener built here does the actual message request once the
     * upload reports completion.
     */
    fun submitMessage() {
        val resultListener = object : UploadResultReceiver.ResultListener {
            override fun onResult(resultCode: Int, bundle: Bundle?) {
                // A missing result bundle counts as a failed post.
                if (bundle == null) {
                    onMessagePosted(false, "")
                    return
                }
                // 200 reports upload progress, 201 reports the finished upload
                when (resultCode) {
                    200 -> {
                        // Progress updates feed the loading dialog's progress value.
                        bundle!!.getInt("intent_upload_service_progress").let { progress ->
                            mLoadingView.setProgress(progress)
                        }
                    }
                    201 -> {
                        bundle!!.let {
                            if (it.getBoolean("intent_upload_service_success")) {
                                // A cancelled upload stops here without sending the message or
                                // reporting a result.
                                if (FileUploadService.cancelled) return
                                // A missing media URL is sent as an empty string.
                                val fileUrls =
                                    if (it.getString("intent_upload_service_media_url") != null)
                                        bundle.getString("intent_upload_service_media_url")
                                    else ""

                                val messageId = messageEntity?.id
                                val presenter = viewModel
                                val message =
                                    findViewById<CustomEditText>(ViewIds.add_message_edt_text)
                                        .text.toString()
                                val mediaUrl = fileUrls as String
                                val staffs = mStaffs

                                // Id is included only when editing, so the server receives the
                                // same shape for new and edited messages otherwise.
                                val body = JsonObject()
                                if (!messageId.isNullOrEmpty()) {
                                    body.addProperty("Id", messageId)
                                }
                                body.addProperty("CentreId", UserPrefs.getCentreId())
                                body.addProperty("Centre", UserPrefs.getCentreName())
                                body.addProperty("UserId", UserPrefs.getUserId())
                                body.addProperty("Token", UserPrefs.getUserToken())
                                body.addProperty("StaffName", UserPrefs.getUsername())
                                body.addProperty("Message", message)
                                body.addProperty("MediaUrl", mediaUrl)
                                // Staff ids and names go in list order, so index i of both arrays
                                // describes the same person; each name must be non-null.
                                val staffIds = ArrayList<String?>()
                                val staffNames = ArrayList<String>()
                                if (staffs.isNotEmpty()) {
                                    for (staff in staffs) {
                                        staffIds.add(staff.id)
                                        staffNames.add(staff.name!!)
                                    }
                                }
                                body.add("StaffIdArray", Gson().toJsonTree(staffIds))
                                body.add("StaffNameArray", Gson().toJsonTree(staffNames))
                                // The body is nested under a "message" key.
                                val request = JsonObject()
                                request.add("message", body)

                                val apiClient = ApiClient()
                                // an existing message is updated, a new one is added
                                if (!messageId.isNullOrEmpty()) {
                                    // The update runs on the io scheduler and is delivered on the
                                    // main thread; success and error both go to the presenter.
                                    apiClient.rxService.updateMessage(request)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                            DispatchHandler(presenter),
                                            MessageUpdateErrorConsumer(presenter)
                                        )
                                } else {
                                    // A new message is queued asynchronously with a callback that
                                    // reports to the presenter.
                                    apiClient.service.addMessage(request)
                                        .enqueue(MessagePostCallback(presenter))
                                }
                            } else onMessagePosted(false, "")
                        }
                    }
                }
            }
        }

        // Staff ids are joined with ", ", so ids 7 and 9 give "7, 9" and no tagged staff give an
        // empty string.
        val ids = StringBuilder()
        var separator = ""
        for (staff in mStaffs) {
            ids.append(separator)
            ids.append(staff.id)
            separator = ", "
        }

        MediaUploader().startUpload(this, mMedias, resultListener, ids.toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 returns tagged people, 108 returns the chosen media
        when {
            // Cancelled or failed picker results are ignored before the request code is checked.
            resultCode != Activity.RESULT_OK -> return
            requestCode == 101 -> {
                if (data != null) {
                    val tempList: MutableList<UserEntity>? =
                        data.getSerializableExtra("intent_tag_people") as MutableList<UserEntity>?
                    if (tempList != null && !tempList.isEmpty()) mStaffs = tempList
                }
                this.findViewById<CustomClickTextView>(ViewIds.add_message_tv_tag).text = mStaffs.size.toString()
            }
            requestCode == 108 -> {
                if (data != null) {
                    // The media picker result replaces the list unconditionally, and the cast
                    // expects the extra to be present.
                    mMedias = data.getSerializableExtra("intent_injury_media") as MutableList<MediaEntity>
                }
                this.findViewById<CustomClickTextView>(ViewIds.add_message_tv_pic).text =
                    mMedias.size.toString()
            }
        }
    }

    /**
     * Called by the presenter for both request paths and by the upload listener on failure; only
     * success sets RESULT_OK and closes the screen.
     */
    override fun onMessagePosted(result: Boolean, extra: String?) {
        hideProgress()
        when {
            result -> {
                showMessage(au.com.dortelio.smartplayel.R.string.msg_post_success)
                setResult(Activity.RESULT_OK, Intent())
                finish()
            }
            else -> {
                showMessage(au.com.dortelio.smartplayel.R.string.update_fails)
            }
        }
    }

    override fun showProgress() {
        // The isAdded check stops a second show of the same dialog instance while it is already
        // attached.
        if (!mLoadingView.isAdded) {
            mLoadingView.show(supportFragmentManager, "")
        }
    }

    override fun hideProgress() {
        // Exceptions from dismiss are swallowed so hideProgress can be called whatever state the
        // dialog is in.
        try {
            mLoadingView.dismiss()
        } catch (ex: Exception) {
            // ignored
        }
    }
}
