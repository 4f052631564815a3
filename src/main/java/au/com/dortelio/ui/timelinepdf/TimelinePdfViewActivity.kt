/*
 * Fetches a PDF from a URL passed in the launching intent and shows it in a PDF view, with a
 * toolbar download button and a floating button wired to dispatcher listeners. onInitialize reads
 * the URL, shows progress and starts a plain background thread that runs loadPdf. loadPdf hides
 * the progress when loading ends, or on failure with a toast. downloadPdf runs PdfSource on the IO
 * scheduler and delivers its result on the main thread to a CallbackDispatcher. That subscription
 * sits in a CompositeDisposable cleared in onDestroy, and a permission result calls downloadPdf
 * only when every permission was granted.
 */
package au.com.dortelio.ui.timelinepdf

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomTextView
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.quasadex.DispatchClickListener
import io.reactivex.rxjava3.core.Observable
import pdf.PdfSource
import app.presenter3.CallbackDispatcher
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.URL
import app.timepicker.ClickDispatcher

class TimelinePdfViewActivity : BaseActivity() {

    @JvmField
    var webUrl: String = ""

    /**
     * Holds the download subscription so onDestroy can dispose it.
     */
    private val disposables = CompositeDisposable()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onInitialize(savedInstanceState: Bundle?) {
        // getStringExtra returns null for a missing extra, and the cast then throws, so the
        // launching intent has to carry intent_web_url.
        webUrl = intent.getStringExtra("intent_web_url") as String

        showProgress()
        // URL.openStream does network I/O, which Android refuses on the main thread, so loadPdf
        // runs on its own thread after the progress is shown.
        Thread(::loadPdf).start()

        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).setOnClickListener(DispatchClickListener(this))
        findViewById<FloatingActionButton>(R.id.pdf_view_btn_open_browser).setOnClickListener(ClickDispatcher(this))

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_pdf_view
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).setImageResource(R.drawable.ic_action_download)
        findViewById<CustomTextView>(R.id.toolbar_txt_title).text = intent.getStringExtra("intent_web_title")
    }

    /**
     * Streams the PDF at webUrl into the PDF view, as WebViewActivity does; the progress goes
     * once the document is loaded.
     */
    fun loadPdf() {
        try {
            // openStream blocks until the connection opens; any exception from it or from the view
            // setup lands in the catch below.
            val inputStream = URL(webUrl).openStream()
            findViewById<PDFView>(R.id.pdf_view_pdf).fromStream(inputStream)
                .onLoad { hideProgress() }
                .load()
        } catch (e: Exception) {
            // The catch runs on the worker thread, so hiding the progress and showing the toast
            // are posted back to the main thread.
            runOnUiThread {
                hideProgress()
                Toast.makeText(this, "Unable to open the document", Toast.LENGTH_LONG).show()
            }
        }
    }

    fun downloadPdf() {
        showProgress()
        val pdfSource = PdfSource(this)
        // fromCallable runs PdfSource once; subscribeOn puts that work on the IO pool wherever it
        // sits in the chain, and observeOn hands the result to the main thread.
        val disposable = Observable.fromCallable(pdfSource)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackDispatcher(this))
        disposables.add(disposable)
    }

    override fun onDestroy() {
        // Disposing here stops a result from reaching the dispatcher after the activity is gone.
        disposables.clear()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty array does nothing, and any denied entry returns early; for example, [GRANTED,
        // DENIED] stops at the second entry without downloading.
        if (grantResults.isNotEmpty()) {
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return
                }
            }
            downloadPdf()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
        const val defaultIndex = 0
    }
}
