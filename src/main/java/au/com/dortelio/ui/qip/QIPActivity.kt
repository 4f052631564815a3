/*
 * Shows a plan entity that the presenter loads, either as native views or as a linked document.
 * When the entity has no document URL, showQip fills the centre fields and calls addQaItem for
 * areas one to seven. addQaItem stores each area's theme container in qaLayouts, and the
 * exceeding-theme loop then reads it back, so the areas must be built first. Otherwise a URL
 * ending in ".pdf" is fetched on a background thread by QipTask, and any other URL opens in the
 * WebView. Each area's pending media sits in its own field, set by onActivityResult through the
 * request code 111–117; after a successful upload that field is cleared and the plan reloads.
 */
package au.com.dortelio.ui.qip

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView

import app.childcare.api.AppUtils
import app.childcare.api.PrefsStore
import app.qip.QipClickListener
import app.qip.QipMediaAdapter
import app.qip.QipPresenter
import app.qip.QipTask
import app.qip.QipView
import app.resources.ViewIds
import app.upload2.UploadDismissListener

import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.QipEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.feedback.FeedbackActivity
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.GridLayoutManagerWrapper
import au.com.dortelio.ui.view.RectangleImageView

import com.github.barteksc.pdfviewer.PDFView

import loadingdialog.LoadingDialogFragment

import listener.ItemClickListener

/**
 * Implements QipView, so the presenter attached in onInitialize calls back into showQip,
 * openReportListing and showUpdateResult.
 */
class QIPActivity : BaseViewModelActivity<QipView, QipPresenter>(), QipView {

    lateinit var qipInflater: LayoutInflater
    /**
     * Created in onInitialize. Each dismiss call here catches any exception, so a dismiss when
     * nothing is showing does not escape.
     */
    lateinit var loadingView: LoadingDialogFragment
    /**
     * onActivityResult passes these views to updateMediaCount, which dereferences both with !!, so
     * they must be non-null before a media result arrives.
     */
    @JvmField
    var mediaCountText: TextView? = null
    @JvmField
    var mediaUploadButton: ImageView? = null
    /**
     * Pending media per area, with null meaning none. getQaMedia reads these fields by title
     * resource id, and setQaMedia writes them by request code.
     */
    var qa1Media: MutableList<MediaEntity>? = null
    var qa2Media: MutableList<MediaEntity>? = null
    var qa3Media: MutableList<MediaEntity>? = null
    var qa4Media: MutableList<MediaEntity>? = null
    var qa5Media: MutableList<MediaEntity>? = null
    var qa6Media: MutableList<MediaEntity>? = null
    var qa7Media: MutableList<MediaEntity>? = null
    @JvmField
    var hasMediaChanges = false
    /**
     * Index is the area number minus one. addQaItem fills a slot with that area's theme container,
     * and the exceeding-theme loop in showQip reads it.
     */
    val qaLayouts = arrayOfNulls<LinearLayout>(7)

    override fun getViewModelClass() = QipPresenter::class.java

    override fun getLayoutResId() = R.layout.activity_qip

    /**
     * attachView runs before loadQip so the presenter can deliver showQip to this view.
     * loadingView exists before any upload result needs to dismiss it.
     */
    override fun onInitialize(bundle: Bundle?) {
        super.onInitialize(bundle)
        attachView(this)
        loadingView = LoadingDialogFragment().apply {
            dismissListener = UploadDismissListener(this@QIPActivity)
        }
        viewModel.loadQip()
        AppUtils.loadFeatureLogo(findViewById<RectangleImageView>(ViewIds.imv_logo), this@QIPActivity)
    }

    /**
     * The right toolbar button shows the feedback icon only for a parent or an unknown user type.
     * Any other type makes it INVISIBLE, which keeps its space in the toolbar, unlike GONE.
     */
    override fun setupToolbar() {
        super.setupToolbar()

        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left)
            .setImageResource(R.drawable.ic_action_back)

        findViewById<CustomTextView>(ViewIds.toolbar_txt_title)
            .setText(R.string.qip_title)

        // A null preferences store and a missing key both leave userType empty, and an empty type
        // is treated like "parent".
        var userType = ""
        val prefs = PrefsStore.sharedPreferences
        if (prefs != null) {
            val value = prefs.getString("pref_user_type", "")
            if (value != null) {
                userType = value
            }
        }

        val shouldShowReportMenu = (userType.isEmpty()
            || userType.equals("parent", true))

        val reportButton = findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right)

        if (shouldShowReportMenu) {
            reportButton.setImageResource(R.drawable.ic_action_feedback)
        } else {
            reportButton.visibility = View.INVISIBLE
        }
    }

    /**
     * Opens the feedback screen with an empty program id and feedback type 1.
     */
    override fun openReportListing() {
        Intent(this@QIPActivity, FeedbackActivity::class.java)
            .apply {
                putExtra("intent_curriculum_program_id", "")
                putExtra("intent_feedback_type", 1)
            }
            .run(::startActivity)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun showQip(qip: QipEntity?) {
        // A null entity closes the screen instead of showing an empty layout.
        if (qip == null) {
            finish()
            return
        }

        // Native path: nothing loads asynchronously here, so the progress indicator is hidden at
        // once.
        if (qip.qipPdf.isNullOrEmpty()) {
            hideProgress()
            findViewById<WebView>(ViewIds.qip_wv).visibility = View.GONE
            findViewById<ScrollView>(ViewIds.qip_scroll_view).visibility = View.VISIBLE

            // addQaItem and the theme loop both inflate through qipInflater, so it must be set
            // before them. Calling addQaItem before this line would hit an uninitialised lateinit.
            qipInflater = LayoutInflater.from(this@QIPActivity)

            findViewById<CustomTextView>(ViewIds.qip_lb_centre_name)
                .text = qip.centre

            // With no lastUpdated the label keeps whatever text it already had.
            qip.lastUpdated?.let {
                findViewById<CustomTextView>(ViewIds.qip_lb_last_updated).text = String.format(
                    "%s: %s",
                    getString(R.string.last_updated),
                    it.getDateString("yyyy-MM-dd")
                )
            }

            findViewById<CustomTextView>(ViewIds.qip_lb_information_service)
                .text = qip.additionalInfo

            findViewById<CustomTextView>(ViewIds.qip_lb_children_grouped)
                .text = qip.childrenGrouped

            findViewById<CustomTextView>(ViewIds.qip_lb_responsible_person)
                .text = qip.responsiblePerson

            findViewById<CustomTextView>(ViewIds.qip_lb_num_of_s)
                .text = qip.nos

            findViewById<CustomTextView>(ViewIds.qip_lb_service_statement)
                .text = qip.statement

            // Clears earlier area views so that the reload after an upload does not stack
            // duplicate areas.
            findViewById<LinearLayout>(ViewIds.qip_ll_root)
                .removeAllViews()

            // Areas are added in this fixed order, and each call stores its container in qaLayouts
            // before the theme loop below looks it up.
            addQaItem(
                R.string.qip_qa1,
                qip.qa1Strengths,
                qip.qa1,
                qip.qa1Images
            )
            addQaItem(
                R.string.qip_qa2,
                qip.qa2Strengths,
                qip.qa2,
                qip.qa2Images
            )
            addQaItem(
                R.string.qip_qa3,
                qip.qa3Strengths,
                qip.qa3,
                qip.qa3Images
            )
            addQaItem(
                R.string.qip_qa4,
                qip.qa4Strengths,
                qip.qa4,
                qip.qa4Images
            )
            addQaItem(
                R.string.qip_qa5,
                qip.qa5Strengths,
                qip.qa5,
                qip.qa5Images
            )
            addQaItem(
                R.string.qip_qa6,
                qip.qa6Strengths,
                qip.qa6,
                qip.qa6Images
            )
            addQaItem(
                R.string.qip_qa7,
                qip.qa7Strengths,
                qip.qa7,
                qip.qa7Images
            )

            // The standard's first character picks the slot; for example, standard "2.1" gives
            // "2", then 2 − 1 = 1, so qaLayouts[1] is used. A null standard, a non-digit or "0"
            // throws inside the try and drops only that theme.
            qip.exceedingThemes?.let {
                for (theme in it) {
                    try {
                        // The first digit of the standard tells which quality area it belongs to
                        val position = theme.standard!!.substring(0, 1)
                            .toInt() - 1

                        val parentView = qaLayouts[position]

                        if (parentView == null) {
                            // Only this theme is skipped, and later themes are still added. A slot
                            // is null when addQaItem skipped that area.
                            continue
                        } else {
                            val themeView = qipInflater
                                .inflate(R.layout.item_qip_exceeding_theme, parentView, false)

                            themeView.findViewById<CustomTextView>(ViewIds.item_qip_lb_exceeding_theme)
                                .text = String.format(
                                getString(R.string.qip_standard),
                                theme.standard
                            )

                            // Each practice line is hidden when its text is null or empty, so a
                            // theme can show anywhere from zero to three lines.
                            if (theme.shaped.isNullOrEmpty().not()) {
                                themeView.findViewById<CustomTextView>(ViewIds.item_qip_tv_exceeding_theme_3)
                                    .text = String.format(
                                    getString(R.string.qip_practice_shaped),
                                    theme.shaped
                                )
                            } else themeView.findViewById<CustomTextView>(ViewIds.item_qip_tv_exceeding_theme_3)
                                .visibility = View.GONE

                            if (theme.embedded.isNullOrEmpty().not()) {
                                themeView.findViewById<CustomTextView>(ViewIds.item_qip_tv_exceeding_theme_1)
                                    .text = String.format(
                                    getString(R.string.qip_practice_embedded),
                                    theme.embedded
                                )
                            } else themeView.findViewById<CustomTextView>(ViewIds.item_qip_tv_exceeding_theme_1)
                                .visibility = View.GONE

                            if (theme.informed.isNullOrEmpty().not()) {
                                themeView.findViewById<CustomTextView>(ViewIds.item_qip_tv_exceeding_theme_2)
                                    .text = String.format(
                                    getString(R.string.qip_practice_informed),
                                    theme.informed
                                )
                            } else themeView.findViewById<CustomTextView>(ViewIds.item_qip_tv_exceeding_theme_2)
                                .visibility = View.GONE

                            // Themes go into the area's theme container, not the detail list that
                            // addQaItem fills.
                            parentView.addView(themeView)
                        }
                    } catch (_: Exception) {
                    }
                }
            }

        } else {
            // Document path: the scroll view is hidden, and the next branch picks between the PDF
            // viewer and the WebView.
            findViewById<WebView>(ViewIds.qip_wv).visibility = View.VISIBLE
            findViewById<ScrollView>(ViewIds.qip_scroll_view).visibility = View.GONE
            val url = qip.qipPdf
            // The suffix check is case-sensitive, so ".PDF" goes to the WebView. The PDF is
            // fetched on a new thread by QipTask, which is given this activity.
            if (url!!.endsWith(".pdf")) {
                findViewById<PDFView>(ViewIds.qip_view_pdf).visibility = View.VISIBLE
                findViewById<WebView>(ViewIds.qip_wv).visibility = View.GONE
                Thread(QipTask(url, this)).start()
            } else {
                findViewById<PDFView>(ViewIds.qip_view_pdf).visibility = View.GONE
                findViewById<WebView>(ViewIds.qip_wv).visibility = View.VISIBLE

                findViewById<WebView>(ViewIds.qip_wv).webViewClient = object : WebViewClient() {
                    // Each showQip call creates a fresh client, so each load gets one retry.
                    private var reloaded = false

                    override fun onPageFinished(view: WebView, url: String) {
                        super.onPageFinished(view, url)
                        // Reload once if the page comes back blank
                        if (view.title.isNullOrEmpty() && !reloaded) {
                            reloaded = true
                            view.loadUrl(url)
                        } else hideProgress()
                    }
                }

                findViewById<WebView>(ViewIds.qip_wv).webChromeClient = WebChromeClient()
                findViewById<WebView>(ViewIds.qip_wv).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                findViewById<WebView>(ViewIds.qip_wv).settings.javaScriptEnabled = true
                findViewById<WebView>(ViewIds.qip_wv).settings.loadWithOverviewMode = true
                findViewById<WebView>(ViewIds.qip_wv).settings.useWideViewPort = true
                findViewById<WebView>(ViewIds.qip_wv).settings.setSupportZoom(true)
                findViewById<WebView>(ViewIds.qip_wv).settings.builtInZoomControls = true
                // Replaces the whole default user agent with this fixed string.
                findViewById<WebView>(ViewIds.qip_wv).settings.userAgentString = "Chrome/43.0.2357.65 Mobile"
                findViewById<WebView>(ViewIds.qip_wv).loadUrl(url)
            }
        }
    }

    /**
     * An area with no rows and no strength text is skipped. Its qaLayouts slot is then not set by
     * this call, so that area's themes find no container unless an earlier call filled the slot.
     */
    fun addQaItem(title: Int, strength: String?, qas: List<QipEntity.QA>?, images: List<MediaEntity>?) {
        if (qas.isNullOrEmpty() && strength.isNullOrEmpty()) {
            return
        }

        // The root layout is passed only for layout params; because attachToRoot is false, the
        // view is added explicitly at the end.
        val qaView = qipInflater.inflate(
            R.layout.item_qip_qa, findViewById<LinearLayout>(ViewIds.qip_ll_root), false
        )
        val container = qaView.findViewById<LinearLayout>(ViewIds.qip_ll_theme_list)

        val number: String
        val type: Int

        // type is the request code used for the media of each quality area
        when (title) {
            R.string.qip_qa1 -> {
                type = 111
                number = "1"
                qaLayouts[0] = container
            }
            R.string.qip_qa2 -> {
                type = 112
                number = "2"
                qaLayouts[1] = container
            }
            R.string.qip_qa3 -> {
                type = 113
                number = "3"
                qaLayouts[2] = container
            }
            R.string.qip_qa4 -> {
                type = 114
                number = "4"
                qaLayouts[3] = container
            }
            R.string.qip_qa5 -> {
                type = 115
                number = "5"
                qaLayouts[4] = container
            }
            R.string.qip_qa6 -> {
                type = 116
                number = "6"
                qaLayouts[5] = container
            }
            R.string.qip_qa7 -> {
                type = 117
                number = "7"
                qaLayouts[6] = container
            }
            else -> {
                type = 0
                number = ""
            }
        }

        // The media row listener receives the whole area view, while the upload button listener
        // receives the area number string instead.
        qaView.findViewById<RelativeLayout>(ViewIds.qip_rl_qa_media).setOnClickListener(
            QipClickListener(this, qaView, type, title)
        )

        qaView.findViewById<ImageView>(ViewIds.qip_btn_upload).setOnClickListener(
            QipClickListener(this, type, title, number)
        )

        var userType = ""
        val prefs = PrefsStore.sharedPreferences
        if (prefs != null) {
            val value = prefs.getString("pref_user_type", "")
            if (value != null) {
                userType = value
            }
        }
        // Uses the same user-type rule as setupToolbar: parents and unknown users do not see the
        // media section.
        if (userType.isEmpty() || userType.equals("parent", true))
            qaView.findViewById<LinearLayout>(ViewIds.qip_ll_media).visibility = View.GONE
        qaView.findViewById<CustomTextView>(ViewIds.qip_lb_qa_title).setText(title)

        qaView.findViewById<CustomTextView>(ViewIds.qip_lb_qa_strength).text = strength

        // The count comes from the pending in-memory media for this area, not from the entity's
        // images. For example, two picked items show "2" and reveal the upload button.
        updateMediaCount(
            qaView.findViewById<CustomClickTextView>(ViewIds.qip_tv_qa_media),
            qaView.findViewById<ImageView>(ViewIds.qip_btn_upload),
            getQaMedia(title)
        )

        qas?.let {
            for (qa in it) {
                // Inflating with a null parent means the layout params on the XML root are not
                // applied.
                val qaDetailView = qipInflater.inflate(R.layout.item_qip_qa_detail, null, false)

                qaDetailView.findViewById<CustomTextView>(ViewIds.item_qip_lb_qa_standard)
                    .text = qa.standard
                qaDetailView.findViewById<CustomTextView>(ViewIds.item_qip_lb_qa_identified_issue)
                    .text = qa.identifiedIssue
                qaDetailView.findViewById<CustomTextView>(ViewIds.item_qip_lb_qa_outcome)
                    .text = qa.outcomeOrGoal
                qaDetailView.findViewById<CustomTextView>(ViewIds.item_qip_lb_qa_priority)
                    .text = qa.priority
                qaDetailView.findViewById<CustomTextView>(ViewIds.item_qip_lb_qa_steps)
                    .text = qa.steps
                qaDetailView.findViewById<CustomTextView>(ViewIds.item_qip_lb_qa_measure)
                    .text = qa.successMeasure
                qaDetailView.findViewById<CustomTextView>(ViewIds.item_qip_lb_qa_by_when)
                    .text = qa.byWhen
                qaDetailView.findViewById<CustomTextView>(ViewIds.item_qip_lb_qa_progress_notes)
                    .text = qa.progress

                qaView.findViewById<LinearLayout>(ViewIds.qip_ll_qa_detail).addView(qaDetailView)
            }
        }

        // The 4-column grid and its adapter are set only when images exist; otherwise the
        // RecyclerView has no adapter.
        if (images.isNullOrEmpty().not()) {
            val gridLayoutManager = GridLayoutManagerWrapper(this@QIPActivity, 4)

            qaView.findViewById<RecyclerView>(ViewIds.qip_rc_media).apply {
                layoutManager = gridLayoutManager
                adapter = QipMediaAdapter(
                    this@QIPActivity,
                    images!!,
                    MediaPreviewListener(images, this@QIPActivity)
                )
            }
        }

        findViewById<LinearLayout>(ViewIds.qip_ll_root)
            .addView(qaView)
    }

    /**
     * Keyed by title resource id, while setQaMedia is keyed by request code; both map to the same
     * seven fields. Any other title returns null, which counts as zero.
     */
    fun getQaMedia(title: Int) = when (title) {
        R.string.qip_qa1 -> qa1Media
        R.string.qip_qa2 -> qa2Media
        R.string.qip_qa3 -> qa3Media
        R.string.qip_qa4 -> qa4Media
        R.string.qip_qa5 -> qa5Media
        R.string.qip_qa6 -> qa6Media
        R.string.qip_qa7 -> qa7Media
        else -> null
    }

    /**
     * Codes outside 111–117 are ignored.
     */
    fun setQaMedia(type: Int, media: MutableList<MediaEntity>?) {
        when (type) {
            111 -> qa1Media = media
            112 -> qa2Media = media
            113 -> qa3Media = media
            114 -> qa4Media = media
            115 -> qa5Media = media
            116 -> qa6Media = media
            117 -> qa7Media = media
        }
    }

    /**
     * Both views are dereferenced with !!. A null or empty list shows the zero string and hides
     * the upload button.
     */
    fun updateMediaCount(
        mediaCount: TextView?,
        mediaUpload: ImageView?,
        medias: MutableList<MediaEntity>?,
    ) {
        if (medias.isNullOrEmpty()) {
            mediaCount!!.setText(R.string.zero)
            mediaUpload!!.visibility = View.GONE
        } else {
            mediaCount!!.text = medias.size.toString()
            mediaUpload!!.visibility = View.VISIBLE
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result leaves the area's pending media unchanged.
        if (resultCode != Activity.RESULT_OK) return

        val media = data?.getSerializableExtra("intent_injury_media") as MutableList<MediaEntity>
        // requestCode is the type passed from addQaItem, so the list lands in that area's field.
        setQaMedia(requestCode, media)
        // The count goes to the shared fields mediaCountText and mediaUploadButton, not to views
        // looked up from the area.
        updateMediaCount(mediaCountText, mediaUploadButton, media)
    }

    override fun showUpdateResult(type: Int, isSuccess: Boolean) {
        run {
            try {
                loadingView.dismiss()
            } catch (ignore: Exception) {
            }
        }
        // On success the area's pending media is cleared before loadQip, so the rebuilt area shows
        // zero. On failure the list is kept and a message is shown.
        if (isSuccess) {
            setQaMedia(type, null)
            viewModel.loadQip()
        } else {
            showMessage(R.string.injury_report_media_fails)
        }
    }

    /**
     * Same guarded dismiss as in showUpdateResult; the companion's hideLoading forwards here.
     */
    fun hideLoading() {
        try {
            loadingView.dismiss()
        } catch (ignore: Exception) {
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /** The upload listener's form of hideLoading. */
        @JvmStatic
        fun hideLoading(activity: QIPActivity) = activity.hideLoading()
    }

    /**
     * On a tap, opens the preview screen with every URL of this area's images and starts at the
     * tapped position, with the media marked as remote.
     */
    class MediaPreviewListener(
        private val mediaList: List<MediaEntity>,
        private val activity: QIPActivity,
    ) : ItemClickListener {
        override fun onItemClick(item: Any?, view: View, pos: Int) {
            val builder = StringBuilder()
            // The prefix starts empty and becomes a comma after the first item, so URLs "a", "b"
            // and "c" join as "a,b,c", with no leading comma.
            var prefix = ""
            for (media in mediaList) {
                builder.append(prefix)
                prefix = ","
                builder.append(media.mediaUrl)
            }

            val context: Context = activity
            val intent = Intent(context, PreviewActivity::class.java)
            intent.putExtra("intent_preview_media", builder.toString())
            intent.putExtra("intent_preview_is_local", false)
            intent.putExtra("intent_preview_media_post", pos)
            context.startActivity(intent)
        }
    }
}
