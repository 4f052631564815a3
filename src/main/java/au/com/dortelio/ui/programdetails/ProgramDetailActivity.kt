/*
 * Shows one curriculum program whose id comes in the launching intent. onInitialize builds a
 * ProgramEntity holding only that id and calls loadProgram, which sends the stored centre, user
 * and token values to the server and passes the reply to ProgramCallback together with the
 * presenter. showProgram then shows either a PDF or web document, or a set of bold-labelled
 * fields, staff avatars and a background ProgramDetailTask whose subscription is kept in
 * disposables until onDestroy. List clicks either post a completion change or open an evaluation
 * dialog, and the results for request codes 106 and 108 update mProgram or the dialog's media
 * count.
 */
package au.com.dortelio.ui.programdetails

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.ProgramEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.feedback.FeedbackActivity
import au.com.dortelio.ui.updateprogram.UpdateProgramActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.swipelistview.SwipeListView
import api.ApiClient
import app.decoration.CustomTypefaceSpan
import app.dispatch.CallbackAdapter
import app.dispatch.DispatchHandler
import app.dispatch.DispatchRunnable
import listener.ItemClickListener
import loadingdialog.LoadingDialogFragment
import app.quasadex.DispatchClickListener
import app.presenter3.EvaluationPresenter
import app.presenter3.ProgramCallback
import app.presenter3.ProgramDetailTask
import app.presenter3.ProgramDetailView
import app.presenter3.RecordCallback
import app.presenter3.UploadDismissListener
import app.resources.ViewIds
import app.childcare.api.AppUtils
import app.childcare.api.PrefsStore
import com.github.barteksc.pdfviewer.PDFView
import com.google.gson.JsonObject
import kotlin.jvm.internal.Ref.ObjectRef
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Serves as the presenter's view, the list's item click listener and the pull-to-refresh listener,
 * so each of these routes back into the same methods.
 */
class ProgramDetailActivity : BaseViewModelActivity<ProgramDetailView, EvaluationPresenter>(),
    ProgramDetailView, ItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds only an id until showProgram stores the loaded entity; an edited copy from request 106
     * also replaces it.
     */
    lateinit var mProgram: ProgramEntity
    lateinit var mLoadingView: LoadingDialogFragment
    /**
     * Keeps the most recently inflated evaluation dialog view so a later 108 result can write its
     * media count; stays null until the first non-checkbox click.
     */
    var evaluationView: View? = null
    /**
     * Replaced as a whole by each 108 result rather than appended to.
     */
    var mediaList: ArrayList<MediaEntity> = ArrayList()
    /**
     * Keyed by view id; only views that were found are stored, so a missing id is searched again
     * on every call.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()
    /**
     * Collects the ProgramDetailTask subscriptions so onDestroy can cancel them.
     */
    private val disposables = CompositeDisposable()

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0

        // Dismisses the loading dialog, ignoring any failure
        @JvmStatic
        fun dismissLoadingView(activity: ProgramDetailActivity) {
            // mLoadingView is lateinit, so a call before onInitialize throws
            // UninitializedPropertyAccessException; the catch swallows that as well as any failure
            // from dismiss itself.
            try {
                activity.mLoadingView.dismiss()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The first lookup of an id goes through findViewById and is stored; later lookups return the
     * stored view, and the cache is never cleared.
     */
    override fun findCachedViewById(id: Int): View? {
        val map = viewCache
        var view = map[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view == null) {
                return null
            }
            map[id] = view
        }
        return view
    }

    override fun getViewModelClass(): Class<EvaluationPresenter> = EvaluationPresenter::class.java

    override fun getLayoutResId(): Int {
        return R.layout.activity_program_detail
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)

        // Attached before any request is made, since loadProgram and onItemClick reach this screen
        // through the presenter's view.
        attachView(this)
        mLoadingView = LoadingDialogFragment()
        mLoadingView.dismissListener = UploadDismissListener.INSTANCE

        (findCachedViewById(ViewIds.program_detail_rl) as SwipeRefreshLayout).setOnRefreshListener(this)
        (findCachedViewById(ViewIds.program_detail_rv) as SwipeListView).isNestedScrollingEnabled =
            false
        // The nullable cast yields null instead of throwing when the view is absent, and apply is
        // then skipped.
        val recyclerView: RecyclerView? = findCachedViewById(ViewIds.program_detail_rv) as SwipeListView?
        val wrapper = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
        recyclerView?.apply {
            setHasFixedSize(false)
            layoutManager = wrapper
        }

        // Null when the extra is missing, in which case the request is sent with a null id.
        val detail = intent.getStringExtra("intent_program_detail")
        mProgram = ProgramEntity().apply {
            id = detail
        }
        // Must follow the mProgram assignment because loadProgram reads mProgram.id.
        loadProgram()
    }

    /**
     * An empty or "parent" user type, compared without case, opens FeedbackActivity with the id
     * string and feedback type 0; any other type, such as "staff", opens UpdateProgramActivity
     * with the whole entity under the same key and waits for request 106.
     */
    override fun openReportListing() {
        val userType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
        if (userType.isEmpty() || userType.equals("parent", true)) {
            val curriculum = mProgram.id
            val intent = Intent(this, FeedbackActivity::class.java)
            intent.putExtra("intent_curriculum_program_id", curriculum)
            intent.putExtra("intent_feedback_type", 0)
            startActivity(intent)
        } else {
            val intent = Intent(this, UpdateProgramActivity::class.java)
            intent.putExtra("intent_curriculum_program_id", mProgram)
            startActivityForResult(intent, 106)
        }
    }

    override fun setupToolbar() {
        super.setupToolbar()
        val showCheck = intent.getBooleanExtra("intent_program_show_check", false)
        val fromPublicMode = intent.getBooleanExtra("intent_program_from_public_mode", false)
        // Public mode hides the right button. Otherwise a parent or empty user type hides it when
        // the check flag is set and shows the feedback icon when it isn't, and every other user
        // type gets the edit icon.
        if (!fromPublicMode) {
            val userType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
            if (userType.isEmpty() || userType.equals("parent", true)) {
                if (showCheck)
                    (findCachedViewById(ViewIds.toolbar_btn_right) as AppCompatImageButton).visibility =
                        View.INVISIBLE
                else
                    (findCachedViewById(ViewIds.toolbar_btn_right) as AppCompatImageButton).setImageResource(
                        R.drawable.ic_action_feedback
                    )
            } else
                (findCachedViewById(ViewIds.toolbar_btn_right) as AppCompatImageButton).setImageResource(
                    R.drawable.ic_action_edit
                )
        } else
            (findCachedViewById(ViewIds.toolbar_btn_right) as AppCompatImageButton).visibility =
                View.INVISIBLE
        (findCachedViewById(ViewIds.toolbar_btn_left) as AppCompatImageButton).setImageResource(R.drawable.ic_action_back)
        // Leaves the title alone while mProgram is unassigned; showProgram calls this method again
        // after storing the loaded entity, which fills the title.
        if (::mProgram.isInitialized) {
            (findCachedViewById(ViewIds.toolbar_txt_title) as CustomTextView).text =
                mProgram.title
        }
    }

    fun loadProgram() {
        (findCachedViewById(ViewIds.program_detail_rl) as SwipeRefreshLayout).isRefreshing = false
        val id = mProgram.id
        viewModel.apply {
            view?.showProgress()
            // Missing preference values are sent as empty strings.
            ApiClient()
                .apiService
                .getCurriculumDetails(
                    PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
                    PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "",
                    PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "", id
                )
                .enqueue(ProgramCallback(this))
        }
    }

    /**
     * Joins the label and the value with one space and bolds only the label. For example, a label
     * "Room:" with text "Koala" gives "Room: Koala" with characters 0 to 5 bold; a null text is
     * formatted as "null".
     */
    fun buildLabel(
        resId: Int,
        text: String?
    ): SpannableStringBuilder {
        val resourceString = getString(resId)
        val spantext =
            SpannableString(String.format("%s %s", resourceString, text))
        // getFont can return null or throw a RuntimeException such as Resources.NotFoundException,
        // and both cases fall back to the default bold typeface.
        val customTypeface = try {
            ResourcesCompat.getFont(this, R.font.robotobold) ?: Typeface.defaultFromStyle(Typeface.BOLD)
        } catch (e: RuntimeException) {
            Typeface.defaultFromStyle(Typeface.BOLD)
        }
        val builder = SpannableStringBuilder(spantext)
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end of the label also becomes bold,
        // but text inserted at its start does not.
        builder.setSpan(
            CustomTypefaceSpan(customTypeface),
            0,
            resourceString.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return builder
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun showProgram(programEntity: ProgramEntity?) {
        // apply returns its receiver, so the elvis finish() runs only when programEntity itself is
        // null.
        programEntity?.apply {
            this@ProgramDetailActivity.mProgram = this
            setupToolbar()
            // A non-empty programPdf switches to document mode and hides the field list
            // completely.
            if (!this.programPdf.isNullOrEmpty()) {
                (findCachedViewById(ViewIds.program_detail_rl) as SwipeRefreshLayout).visibility =
                    View.GONE
                // Held in a reference so the loader thread can read it
                val urlOrPath = ObjectRef<String>()
                urlOrPath.element = this.programPdf!!
                // The suffix check is case-sensitive, so ".PDF" goes to the WebView. Matching
                // paths are shown in the PDFView, loaded by DispatchRunnable on a new thread with
                // the shared reference and the activity.
                if (urlOrPath.element.endsWith(".pdf")) {
                    (findCachedViewById(ViewIds.program_detail_view_pdf) as PDFView).visibility =
                        View.VISIBLE
                    (findCachedViewById(ViewIds.program_detail_wv) as WebView).visibility =
                        View.GONE
                    Thread(DispatchRunnable(urlOrPath, this@ProgramDetailActivity)).start()
                } else {
                    (findCachedViewById(ViewIds.program_detail_view_pdf) as PDFView).visibility =
                        View.GONE
                    (findCachedViewById(ViewIds.program_detail_wv) as WebView).apply {
                        this.visibility = View.VISIBLE
                        this.webViewClient = object : WebViewClient() {
                            // A new client is set on every showProgram, so the single reload
                            // allowance resets each time a program is shown.
                            private var reloaded = false

                            override fun onPageFinished(view: WebView, url: String) {
                                super.onPageFinished(view, url)
                                // Reload once if the page comes back without a title
                                if (view.title == "" && !reloaded) {
                                    reloaded = true
                                    view.loadUrl(url)
                                } else hideProgress()
                            }
                        }
                        this.webChromeClient = WebChromeClient()
                        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                        this.settings?.javaScriptEnabled = true
                        this.settings?.loadWithOverviewMode = true
                        this.settings?.useWideViewPort = true
                        this.settings?.setSupportZoom(true)
                        this.settings?.builtInZoomControls = true
                        // Every page load in this view sends this fixed user-agent string.
                        this.settings?.userAgentString = "Chrome/43.0.2357.65 Mobile"
                        loadUrl(urlOrPath.element)
                    }
                }
            } else {
                (findCachedViewById(ViewIds.program_detail_wv) as WebView).visibility =
                    View.GONE
                (findCachedViewById(ViewIds.program_detail_rl) as SwipeRefreshLayout).visibility =
                    View.VISIBLE

                (findCachedViewById(ViewIds.program_detail_tv_room) as CustomTextView).text =
                    buildLabel(R.string.pro_detail_room, this.room)
                (findCachedViewById(ViewIds.program_detail_tv_staff) as CustomTextView).text =
                    buildLabel(R.string.pro_detail_staff, this.staff)
                (findCachedViewById(ViewIds.program_detail_tv_summary) as CustomTextView).text =
                    buildLabel(R.string.pro_detail_reflection, this.summary)
                (findCachedViewById(ViewIds.program_detail_tv_week_commencing) as CustomTextView).text =
                    buildLabel(R.string.pro_detail_week, this.weekCommencing)
                if (!this.goals.isNullOrEmpty()) {
                    (findCachedViewById(ViewIds.program_detail_tv_goal) as CustomTextView).visibility =
                        View.VISIBLE
                    (findCachedViewById(ViewIds.program_detail_tv_goal) as CustomTextView).text =
                        buildLabel(R.string.pro_detail_goal, this.goals)
                }
                (findCachedViewById(ViewIds.program_detail_ll_avatars) as LinearLayout).removeAllViews()
                val inflater = LayoutInflater.from(this@ProgramDetailActivity)
                // staffIds must be non-null here; an empty list simply leaves the avatar row
                // empty.
                for (staffId in this.staffIds!!) {
                    val avatarView =
                        inflater.inflate(R.layout.item_program_detail_avatar, null)
                    val avatarImageView =
                        avatarView.findViewById<ImageView>(R.id.item_program_detail_imv_avatar)
                    AppUtils.loadAvatar(this@ProgramDetailActivity, avatarImageView, staffId, "staff", false)
                    (findCachedViewById(ViewIds.program_detail_ll_avatars) as LinearLayout).addView(
                        avatarView
                    )
                }
                // ProgramDetailTask runs on the io scheduler. Its result goes to DispatchHandler
                // and any error goes to CallbackAdapter, both on the main thread.
                val disposable = Single.fromCallable(ProgramDetailTask(this@ProgramDetailActivity))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        DispatchHandler(this@ProgramDetailActivity),
                        CallbackAdapter(this@ProgramDetailActivity)
                    )
                disposables.add(disposable)
                // Progress is hidden as soon as the task starts, not when it finishes.
                hideProgress()
            }
        } ?: finish()
    }

    override fun onItemClick(
        item: Any?,
        view: View,
        position: Int
    ) {
        // Every item delivered by this list must be a ProgramEntity.Program, or the cast throws.
        val daily = item as ProgramEntity.Program
        if (view is CheckBox) {
            // The experience-activities group is sent as Monday. Other groups send their title
            // unchanged, which is the day name stamped by buildDaySection.
            val day = if (daily.groupTitle == getString(R.string.experience_activities)) {
                getString(R.string.monday)
            } else {
                daily.groupTitle
            }
            val id = mProgram.id
            val categoryId = daily.categoryId
            // Read after the click has toggled the box, so this is the new state being saved.
            val checked = view.isChecked
            viewModel.apply {
                this.view?.showProgress()
                val json = JsonObject()
                json.addProperty("Day", day)
                json.addProperty("Token", PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "")
                json.addProperty("UserId", PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "")
                json.addProperty("ProgramId", id)
                json.addProperty("CategoryId", categoryId)
                json.addProperty("Completed", checked)
                json.addProperty("CentreId", PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "")
                // The server expects the fields nested under a "curriculum" object.
                val request = JsonObject()
                request.add("curriculum", json)
                ApiClient()
                    .apiService
                    .updateCurriculumCompleted(request)
                    .enqueue(RecordCallback(this))
            }
        } else {
            (findCachedViewById(ViewIds.program_detail_rv) as SwipeListView).closeOpenedItems()
            val alertDialog = AlertDialog.Builder(this)
            // A fresh view is inflated for each click and replaces the one a 108 result would
            // update.
            evaluationView = LayoutInflater.from(this).inflate(R.layout.dialog_program_evaluation, null)
            alertDialog.setCancelable(true)
            alertDialog.setView(evaluationView)
            val evaluation = daily.evaluation
            if (!evaluation.isNullOrEmpty()) {
                (evaluationView?.findViewById<CustomEditText>(ViewIds.dialog_program_evaluation_edt))?.setText(daily.evaluation)
            }
            val dialog = alertDialog.create()

            evaluationView?.findViewById<RelativeLayout>(ViewIds.dialog_program_evaluation_rl_media)
                ?.setOnClickListener(DispatchClickListener(this))
            evaluationView?.findViewById<CustomClickTextView>(ViewIds.dialog_program_evaluation_btn_ok)
                ?.setOnClickListener(app.clicks.DispatchClickListener(this, dialog, daily))
            dialog.show()
        }
    }

    /**
     * Ignores its flag and always reloads the program.
     */
    override fun showLoading(b: Boolean) {
        loadProgram()
    }

    /**
     * A null or empty list returns a new empty list. Otherwise a header row checked true is
     * inserted at index 0 and every row gets the section title. The caller's list is changed in
     * place and must be an ArrayList, so three rows come back as four with the header first.
     */
    fun buildDaySection(
        resId: Int,
        list: List<ProgramEntity.Program>?
    ): List<ProgramEntity.Program> {
        if (list.isNullOrEmpty())
            return ArrayList()
        val daily = ProgramEntity.Program()
        daily.apply {
            groupTitle = getString(resId)
            isChecked = true
        }
        (list as ArrayList<ProgramEntity.Program>).add(0, daily)
        list.forEach {
            it.groupTitle = getString(resId)
        }
        return list
    }

    override fun onRefresh() {
        loadProgram()
    }

    override fun onDestroy() {
        // Cancels pending tasks before the activity is torn down, so their handlers do not run
        // against a destroyed screen.
        disposables.clear()
        super.onDestroy()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                106 -> {
                    // Only the field is replaced; nothing here redraws the screen with the edited
                    // entity.
                    mProgram =
                        data?.getSerializableExtra("intent_curriculum_program_id") as ProgramEntity
                }

                108 -> {
                    data?.apply {
                        // The count is written only if an evaluation dialog view exists; otherwise
                        // only mediaList changes.
                        mediaList = this.getSerializableExtra("intent_injury_media") as ArrayList<MediaEntity>
                        (evaluationView?.findViewById<CustomClickTextView>(ViewIds.dialog_program_evaluation_tv_media))?.text =
                            mediaList.size.toString()
                    }
                }
            }
        }
    }
}
