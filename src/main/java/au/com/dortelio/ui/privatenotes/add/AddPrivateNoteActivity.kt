/*
 * Lets staff write a private note about a child, attach media and send both. The child comes from
 * the launching intent and media from the selection screen through onActivityResult. Sending runs
 * a chain: a required-text check, a size check that may stop with a dialog, and an upload
 * reporting through a listener. It ends with a JSON request from the text, the media URL and
 * stored user details. One loading dialog serves progress display throughout, and showRecorded
 * ends the chain.
 */
package au.com.dortelio.ui.privatenotes.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import app.api.ClickHandler
import app.api.JsonObjectHelper
import callback.SizeCheckCallback
import app.childcare.api.AppUtils
import app.childcare.api.MediaUploader
import app.childcare.api.UserPrefs
import com.google.gson.JsonObject
import app.dialogs2.ActivityConfirmListener
import loadingdialog.LoadingDialogFragment
import app.privatenote.RecordedCallback
import app.privatenote.DismissDialogListener
import app.privatenote.RecordPresenter
import app.privatenote.RecordView
import app.privatenote.UploadResumeDismissListener
import app.upload.UploadResultReceiver

class AddPrivateNoteActivity : BaseViewModelActivity<RecordView, RecordPresenter>(), RecordView {
  private val cachedViews = mutableMapOf<Int, android.view.View>()
  override fun findCachedViewById(id: Int): android.view.View? = cachedViews.getOrPut(id) { delegate.findViewById<android.view.View>(id) ?: return null }
  /**
   * Besides the layout id, this sets the screen name and makes the window resize when the soft
   * keyboard opens.
   */
  override fun getLayoutResId(): Int
    {
      screenName = "AddPrivateNoteActivity"

      window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

      return R.layout.activity_add_private_note
    }
  /**
   * Starts empty in onInitialize and is replaced whole by each selection result; this list is
   * size-checked and uploaded on send.
   */
  lateinit var medias: List<MediaEntity>
  private lateinit var child: UserEntity
  private lateinit var loadingView: LoadingDialogFragment

  override fun onInitialize(savedInstanceState: Bundle?) {
    super.onInitialize(savedInstanceState)
    attachView(this)

    medias = mutableListOf()
    loadingView = LoadingDialogFragment().apply {
      dismissListener = UploadResumeDismissListener.INSTANCE
    }

    // A missing child finishes the activity, and return leaves onInitialize, so the media row
    // never gets its listener.
    child = intent.getSerializableExtra("intent_injury_child") as UserEntity? ?: run {
      finish()
      return
    }

    (findCachedViewById(R.id.add_private_note_ll_media) as RelativeLayout).setOnClickListener(
        ClickHandler(
          this
        )
      )
  }

  override fun setupToolbar() {
    super.setupToolbar()
    (findCachedViewById(R.id.toolbar_btn_right) as AppCompatImageButton).setImageResource(
      R.drawable.ic_action_send
    )
    (findCachedViewById(R.id.toolbar_btn_left) as AppCompatImageButton).setImageResource(R.drawable.ic_action_back)

    (findCachedViewById(R.id.toolbar_txt_title) as CustomTextView).setText(R.string.add_note_private)
  }

  override fun getViewModelClass(): Class<RecordPresenter> = RecordPresenter::class.java

  override fun showProgress() {
    // The isAdded check keeps the same fragment instance from being shown twice.
    if (!loadingView.isAdded)
      loadingView.show(
        supportFragmentManager,
        ""
      )
  }

  override fun hideProgress() {
    // Exceptions from dismiss are swallowed, so a failed hide has no effect.
    try {
      loadingView.dismiss()
    } catch (e: Exception) {
    }
  }

  override fun openReportListing() {
    // Text failing validateRequired stops the send before the progress dialog appears.
    if (!AppUtils.validateRequired(findCachedViewById(R.id.add_private_note_edt_text) as CustomEditText)) return

    showProgress()

    MediaUploader().checkMediaSizes(
      medias,
      object : SizeCheckCallback {
        override fun onSizeChecked(
          isValid: Boolean,
          msgId: Int
        ) {
          // A positive msgId stops sending and shows a dialog: OK and Cancel when isValid is true,
          // only OK when false, and ActivityConfirmListener gets the same flag; 0 or less goes
          // straight to the upload.
          if (msgId > 0) {
            AppUtils.showDialog(
              baseContext,
              getString(R.string.title_upload),
              getString(msgId),
              getString(R.string.ok),
              if (isValid) getString(R.string.cancel) else "",
              ActivityConfirmListener(
                isValid,
                this@AddPrivateNoteActivity
              ),
              DismissDialogListener.INSTANCE,
              false
            )
            return
          }

          uploadMediaAndSave()
        }
      }
    )
  }

  fun uploadMediaAndSave() {
    val uploadResultListener = object : UploadResultReceiver.ResultListener {
      override fun onResult(
        resultCode: Int,
        resultData: Bundle?
      ) {
        // A result without data counts as a failed note.
        if (resultData == null) {
          showRecorded(false)
          return
        }

        // 200 reports upload progress, 201 reports the finished upload
        when (resultCode) {
          200 -> {
            val progress = resultData!!.getInt("intent_upload_service_progress")
            loadingView.updateProgress(progress)
          }
          // The note is posted only if the upload succeeded and FileUploadService.cancelled is
          // false; an unsuccessful upload reports failure, a cancelled one returns silently.
          201 -> {
            if (resultData!!.getBoolean("intent_upload_service_success")) {
              if (FileUploadService.cancelled) return
              val mediaUrl =
                resultData.getString("intent_upload_service_media_url") ?: ""
              val presenter = viewModel
              val childId = child.id
              // The !! makes a child without a name throw here, after the upload has finished.
              val childName = child.name!!
              val notes = (findCachedViewById(R.id.add_private_note_edt_text) as CustomEditText).text.toString()

              presenter.view?.showProgress()

              // Token, staff, user name and centre come from UserPrefs, so those values must be
              // stored before sending.
              val note = JsonObject()
              note.addProperty("Token", UserPrefs.getUserToken())
              note.addProperty("Notes", notes)
              note.addProperty("StaffId", UserPrefs.getUserId())
              note.addProperty("MediaUrl", mediaUrl)
              note.addProperty("Child", childName)
              note.addProperty("ChildId", childId)
              note.addProperty("Staff", UserPrefs.getUsername())
              note.addProperty("Centre", UserPrefs.getCentreName())
              note.addProperty("CentreId", UserPrefs.getCentreId())

              val body = JsonObject()
              // The note is nested under "notes" in the request body; RecordedCallback gets the
              // presenter to handle the reply.
              JsonObjectHelper.addToRequest(body, "notes", note).service.addPrivateNote(body).enqueue(RecordedCallback(presenter))
            } else showRecorded(false)
          }
        }
      }
    }

    // Nothing is posted to the note service until the listener sees code 201 with success set.
    MediaUploader().startUpload(
      this,
      medias,
      uploadResultListener, "", "", true
    )
  }

  override fun onActivityResult(
    requestCode: Int,
    resultCode: Int,
    data: Intent?
  ) {
    super.onActivityResult(
      requestCode,
      resultCode,
      data
    )
    when {
      // result of the media selection screen
      requestCode == 108 && resultCode == Activity.RESULT_OK -> {
        // When data is null the previous list stays and its size is shown again.
        if (data != null) {
          medias = data.getSerializableExtra("intent_injury_media") as List<MediaEntity>
        }

        (findCachedViewById(R.id.add_private_note_tv_pic) as CustomClickTextView).setText(medias.size.toString())
      }
    }
  }

  /**
   * Success returns RESULT_OK and closes; failure only shows an error and leaves the screen open
   * with its text.
   */
  override fun showRecorded(isSuccess: Boolean) {
    when {
      isSuccess -> {
        showMessage(R.string.msg_note_added)

        setResult(Activity.RESULT_OK)
        finish()
      }
      else -> showMessage(R.string.err_note_add_fails)
    }
  }

  companion object {
    const val DEFAULT_FLAG = 0
  }
}
