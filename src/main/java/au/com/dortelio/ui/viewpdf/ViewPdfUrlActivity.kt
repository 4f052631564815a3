/*
 * Downloads a PDF through the system DownloadManager into the public Downloads folder, taking the
 * URL and a download id from the launching intent. Initialisation shows progress and starts a
 * background thread that runs openReportListing. That method names the file from the stored centre
 * name and the id, enqueues the request and hides progress on the main thread. The toolbar title
 * also comes from the intent, falling back to a generic string.
 */
package au.com.dortelio.ui.viewpdf

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import androidx.appcompat.widget.AppCompatImageButton
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomTextView
import callback.ActivityActionCallback
import app.resources.ViewIds
import app.childcare.api.PrefsStore

class ViewPdfUrlActivity : BaseActivity(), ActivityActionCallback {

    /**
     * A retry only clears the progress indicator and does not restart the download.
     */
    override fun onRetryClick(code: Int) {
        hideProgress()
    }

    override fun getLayoutResId(): Int = R.layout.activity_view_pdf

    override fun onInitialize(savedInstanceState: Bundle?) {
        showProgress()
        Thread(::openReportListing).start()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).setImageResource(R.drawable.ic_action_download)
        val title = intent?.getStringExtra("payslip_view_pdf_title")
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(
            if (title.isNullOrEmpty()) getString(R.string.pdf)
            else title
        )
    }

    override fun openReportListing() {
        // Runs on the download thread, which has no looper: the toast goes to the main thread.
        runOnUiThread { showMessage(R.string.exo_download_downloading) }
        val url = intent?.getStringExtra("payslip_view_pdf_url")
        val id = intent?.getIntExtra("payslip_download_id", DEFAULT_VALUE)
        // Centre name from the stored preferences, empty when missing
        val centreName = PrefsStore.sharedPreferences?.getString("pref_centre_name", "") ?: ""
        // Example: centre "Harbour" and id 42 give the title Harbour_42 and the file
        // Harbour_42.pdf. With no centre name stored, the name becomes _42.
        val fileName = "${centreName}_$id"
        val request = DownloadManager.Request(Uri.parse(url)).apply {
            setTitle(fileName)
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "$fileName.pdf")
        }
        (getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        // Progress is hidden once the request is queued, not when the download finishes; the
        // system notification reports completion.
        runOnUiThread { hideProgress() }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
