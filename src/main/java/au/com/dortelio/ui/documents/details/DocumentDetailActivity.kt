/*
 * Shows one document, either fetched from the server by id or passed in whole through the intent.
 * Both paths end in setupDocumentToolbar and loadDocumentFiles, so `document` must be assigned
 * before those run. The document's comma-separated file list is split, and the first entry is
 * shown: PDFs go to a PDFView filled by a background task, and anything else goes to a WebView.
 * With several entries a media list appears, and tapping an entry reloads the viewer through
 * onItemClick. Acknowledging the document hides the toolbar filter button and returns RESULT_OK
 * with the current user's id.
 */
package au.com.dortelio.ui.documents.details

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import app.api.ClickHandler
import au.com.dortelio.entity.SettingEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.feedback.FeedbackActivity
import au.com.dortelio.ui.view.CustomTextView
import app.board.FactoryHelper
import app.childcare.api.PrefsStore
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.dispatch.CallbackAdapter
import app.dispatch.DispatchHandler
import app.document.DocumentPdfTask
import app.document.DocumentClickListener
import app.document.DocumentMediaAdapter
import app.document.DocumentPresenter
import app.document.DocumentView
import listener.ItemClickListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class DocumentDetailActivity : BaseViewModelActivity<DocumentView, DocumentPresenter>(),
    DocumentView, ItemClickListener {
    /**
     * Read from the intent with a default of 0. A non-zero value selects feedback type 3 in
     * openReportListing, and the value 1 hides the filter and right toolbar buttons.
     */
    var staffFlag = 0
    /**
     * Assigned either from the intent extra or in showDocument. Any use before that throws
     * UninitializedPropertyAccessException, for example in openReportListing.
     */
    lateinit var document: SettingEntity
    /**
     * Hides the progress shown in loadDocumentView once the WebView finishes a page.
     */
    val pageClient: WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) = hideProgress()
    }

    var attachedContext: Context? = null
    /**
     * The file currently displayed: first the first entry of the list, then whichever string item
     * is tapped.
     */
    var documentUrl: String? = null

    override fun onInitialize(bundle: Bundle?) {
        super.onInitialize(bundle)
        attachView(this@DocumentDetailActivity)
        val documentId = intent.getStringExtra("intent_curriculum_program_id")
        staffFlag = intent.getIntExtra("intent_document_staff", 0)
        // With an id the document is fetched, and without one it must arrive as a parcelable
        // extra.
        if (!documentId.isNullOrEmpty()) {
            // Requests the document from the server; the presenter receives the result
            val presenter = viewModel
            val service = FactoryHelper.create(documentId, "docId").service
            // Missing preferences or keys become empty strings, so the request is still sent, with
            // blank values.
            val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
            val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
            val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
            // The request runs on the io scheduler and delivers on the main thread. Success goes
            // to CallbackAdapter and errors to DispatchHandler, both wrapping the presenter.
            service.getDocumentDetail(centreId, documentId, userId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CallbackAdapter(presenter), DispatchHandler(presenter))
        } else {
            // If the extra is also missing, the method returns with `document` unset and no
            // toolbar or file setup.
            document = intent.getParcelableExtra("intent_program_detail") ?: return
            setupDocumentToolbar()
            loadDocumentFiles()
        }
    }

    override fun openReportListing() {
        val documentId = document.docId
        // For example, staffFlag 1 gives type 3 and staffFlag 0 gives type 2.
        val feedbackType = if (staffFlag != 0) 3
        else 2
        val intent = Intent(this, FeedbackActivity::class.java)
        intent.putExtra("intent_curriculum_program_id", documentId)
        intent.putExtra("intent_feedback_type", feedbackType)
        startActivity(intent)
    }

    fun loadDocumentFiles() {
        // Trailing empty pieces are dropped. For example, "a.pdf,b.jpg," gives [a.pdf, b.jpg], and
        // an empty string gives an empty array.
        val videos = document.document?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_filter)
            .setOnClickListener(DocumentClickListener(this@DocumentDetailActivity, NO_VALUE))

        // A null or empty list hides the open-browser and print buttons and loads no viewer.
        if (videos.isNullOrEmpty()) {
            findViewById<FloatingActionButton>(R.id.document_detail_btn_open_browser).visibility = View.GONE
            findViewById<FloatingActionButton>(R.id.document_detail_btn_print).visibility = View.GONE
            return
        }

        // The media list is shown only for two or more entries, and its adapter reports taps to
        // onItemClick.
        if (videos.size > 1) {
            findViewById<RecyclerView>(R.id.document_detail_rev_medias).visibility = View.VISIBLE

            val documentMediaAdapter = DocumentMediaAdapter(videos.asList(), this)

            findViewById<RecyclerView>(R.id.document_detail_rev_medias)
                .adapter = documentMediaAdapter

        } else {
            findViewById<RecyclerView>(R.id.document_detail_rev_medias).visibility = View.GONE

        }
        documentUrl = videos[0]
        loadDocumentView()
        findViewById<FloatingActionButton>(R.id.document_detail_btn_open_browser)
            .setOnClickListener(ClickHandler(this@DocumentDetailActivity))

        findViewById<FloatingActionButton>(R.id.document_detail_btn_print)
            .setOnClickListener(DocumentClickListener(this@DocumentDetailActivity, 1))
    }

    fun setupDocumentToolbar() {
        findViewById<CustomTextView>(R.id.toolbar_txt_title).text = document.title
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_filter).visibility = View.VISIBLE
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).setImageResource(R.drawable.ic_action_feedback)
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_filter).setImageResource(R.drawable.ic_action_check)

        // The `return` inside forEach exits setupDocumentToolbar as a whole. The first track entry
        // whose staffId or userId matches the current user hides the filter button and stops the
        // scan.
        when {
            staffFlag != 1 -> {
                document.track?.forEach {
                    val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
                    if (it.staffId == userId || it.userId == userId) {
                        findViewById<AppCompatImageButton>(R.id.toolbar_btn_filter).visibility = View.GONE
                        return
                    }
                }
            }
            else -> {
                findViewById<AppCompatImageButton>(R.id.toolbar_btn_filter).visibility = View.GONE
                findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).visibility = View.GONE
            }
        }
    }

    override fun onAcknowledged(acknowledged: Boolean) {
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_filter).visibility = View.GONE

        showMessage(R.string.document_acknowledged)

        // Only staffId is set, filled with the stored user id, or an empty string if it is
        // missing.
        val user = (UserEntity()).apply {
            staffId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        }

        val data = Intent().apply { putExtra("intent_program_detail", user) }
        setResult(Activity.RESULT_OK, data)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_document_detail
    }

    /**
     * A null entity is ignored, which leaves the toolbar and files unset.
     */
    override fun showDocument(entity: SettingEntity?) {
        entity?.let {
            this@DocumentDetailActivity.document = it
            setupDocumentToolbar()
            loadDocumentFiles()
        }
    }

    override fun getViewModelClass(): Class<DocumentPresenter> {
        return DocumentPresenter::class.java
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun loadDocumentView() {
        if (documentUrl.isNullOrEmpty()) return

        // The suffix check is case-sensitive, so "report.PDF" takes the WebView path.
        if (documentUrl!!.endsWith(".pdf")) {
            findViewById<PDFView>(R.id.document_detail_view_pdf).visibility = View.VISIBLE
            findViewById<WebView>(R.id.document_detail_wv).visibility = View.GONE
            showProgress()
            // The PDF path runs DocumentPdfTask on a new thread after showing progress, and skips
            // the WebView setup.
            Thread(DocumentPdfTask(this)).start()
            return
        }

        findViewById<PDFView>(R.id.document_detail_view_pdf).visibility = View.GONE
        val webView = findViewById<WebView>(R.id.document_detail_wv)
        webView.apply {
            visibility = View.VISIBLE
            showProgress()
            // Clears any child views left in the WebView before the new URL loads.
            removeAllViews()
            webViewClient = pageClient
            webChromeClient = WebChromeClient()
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            //Turn on JavaScript
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.setSupportZoom(true)
            settings.builtInZoomControls = true
            settings.userAgentString =
                "Chrome/43.0.2357.65 Mobile"
            settings.domStorageEnabled = true
        }

        // Progress shown above stays up until pageClient's onPageFinished hides it.
        webView.loadUrl(documentUrl!!)
    }

    override fun attachBaseContext(base: Context) {
        // Keeps the base context before passing it to the superclass.
        attachedContext = base
        super.attachBaseContext(base)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1111 with RESULT_OK hides the filter button; other results are
        // ignored.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK)
            findViewById<AppCompatImageButton>(R.id.toolbar_btn_filter).visibility = View.GONE
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        // The WebView is cleared on every tap, but only a String item changes the URL and reloads
        // the viewer.
        findViewById<WebView>(R.id.document_detail_wv).removeAllViews()
        if (item is String) {
            documentUrl = item
            loadDocumentView()
        }
    }

    companion object {
        const val NO_VALUE = 0
    }
}
