/*
 * Shows one child's profile and lets staff change the child's photo. initViews checks the child id
 * argument, wires the click listeners and pager arrows, shows progress and posts an ActionRunnable
 * with that id after 500 ms. The views are filled only when a ChildDetailV2Entity arrives on the
 * local broadcast "intent_filter_child_detail". childDetailReceiver listens for it between onStart
 * and onStop. The "pref_user_type" preference decides which staff-only controls appear.
 * onActivityResult passes picked images to cropping and, for request code 69, starts
 * ProfileUploadService with an UploadResultReceiver.
 */
package au.com.dortelio.ui.childdetail

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.ChildDetailV2Entity
import au.com.dortelio.entity.InfoEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.services.ProfileUploadService
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.main.MainActivity
import app.api.MvpFragment
import app.api.ViewClickListener
import app.childdetail.ChildDailyInfoFragment
import app.childdetail.ChildDetailMenuListener
import app.childdetail.ChildDetailPagerAdapter
import app.childdetail.ChildDetailPresenter
import app.childdetail.ChildDetailView
import app.childdetail.MediaUploadListener
import app.checklist.IntentFactory
import kotlinx.android.synthetic.main.fragment_child_details.*
import app.ui.misc.ActionRunnable
import network.ApiClient
import app.upload.UploadResultReceiver
import app.childcare.api.AppUtils
import app.childcare.api.InjuryCheckCallback
import app.childcare.api.MediaUploader
import app.childcare.api.PrefsStore
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The presenter type comes from getModelClass, and the fragment registers itself as its
 * ChildDetailView in initViews.
 */
class ChildDetailFragment : MvpFragment<ChildDetailView, ChildDetailPresenter>(),
    ChildDetailView {

    @JvmField val calendar = Calendar.getInstance()
    /** The child shown, as a field the Java menu and click handlers read; null until received. */
    @JvmField
    var child: UserEntity? = null
    /**
     * Non-null view of child: reading it while child is still null throws
     * UninitializedPropertyAccessException, so only read it after the broadcast has set it or
     * after a null check as in onActivityResult.
     */
    var mChild: UserEntity
        get() = child ?: throw UninitializedPropertyAccessException("mChild")
        set(value) {
            child = value
        }
    /**
     * showEmpty reads this adapter, so it must be assigned before showEmpty runs, or lateinit
     * access throws.
     */
    lateinit var mHistoryAdapter: ChildDetailPagerAdapter
    /** The fragment's cached view lookup under the name its Java callers use. */
    fun findCachedViewById(id: Int): View? = findCachedView(id)

    /**
     * Registered in onStart and unregistered in onStop, so a broadcast sent while the fragment is
     * stopped is never applied to the views.
     */
    private val childDetailReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Progress is hidden first, so the spinner from initViews also goes away on the
            // early-finish path below.
            hideProgress()

            val childDetailEntity =
                intent.getSerializableExtra("intent_detail_entity") as ChildDetailV2Entity?

            if (childDetailEntity == null || childDetailEntity.child == null) {
                // A broadcast without an entity or without a child closes the whole host activity
                // rather than showing an empty screen.
                getBaseActivity().finish()
                return
            }
            mChild = childDetailEntity.child!!

            toolbar_txt_title.text = mChild.name

            // Throws ClassCastException if dob is any other BaseEntity type. The millisecond value
            // is moved forward by 10,800,000 ms (three hours) before being formatted as, for
            // example, "Mar 05, 2015".
            val dateStr = (mChild.dob as BaseEntity.DateEntity).date
            child_detail_tv_dob.text = SimpleDateFormat(
                "MMM dd, yyyy",
                Locale.US
            ).format(Date(dateStr + 10800000))

            // load profile image
            AppUtils.loadAvatar(
                getBaseActivity(),
                child_detail_imv_profile,
                mChild.id, "children", false
            )

            // display no post and social media flag
            child_detail_imv_no_post!!.visibility =
                if (mChild.isNoPost) View.VISIBLE else View.GONE
            child_detail_imv_social!!.visibility =
                if (mChild.isSocialMedia) View.VISIBLE else View.GONE

            // display tags
            if (!AppUtils.shouldHideTags()) {
                // A null tag list and an empty tag list both take the else branch and hide the tag
                // icon and text.
                if (mChild.tags != null && mChild.tags!!.isNotEmpty()) {
                    child_detail_imv_tag.visibility = View.VISIBLE
                    child_detail_tv_tags!!.visibility = View.VISIBLE
                    var text = ""
                    var split = ""
                    // split is empty only before the first tag, so tags A, B and C become "A, B,
                    // C" with no leading separator.
                    for (tag in mChild.tags!!) {
                        text = "$text$split${tag.tag}"
                        split = ", "
                    }
                    child_detail_tv_tags!!.text = text
                } else {
                    child_detail_imv_tag.visibility = View.GONE
                    child_detail_tv_tags!!.visibility = View.GONE
                }
            } else {
                child_detail_imv_tag.visibility = View.GONE
                child_detail_tv_tags!!.visibility = View.GONE
            }

            // display emergency texts based on user role
            val serGen = childDetailEntity.parents
            // A missing preference counts as an empty string, which gets the same treatment as
            // "parent" below.
            val userType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""

            // Parents, and users whose type is unknown, never see the emergency contact row.
            if (userType.isEmpty() || userType.equals("parent", ignoreCase = true)) {
                child_detail_tv_emergence.visibility = View.GONE
                child_detail_imv_emergence.visibility = View.GONE
            } else {
                child_detail_tv_emergence.visibility = View.VISIBLE
                child_detail_imv_emergence.visibility = View.VISIBLE
                if (serGen == null || serGen.isEmpty()) {
                    // remove underline
                    child_detail_tv_emergence.paintFlags =
                        child_detail_tv_emergence.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
                    child_detail_tv_emergence.text = "-"
                } else {
                    // The parents list is stored in the view's tag for the ChildDetailMenuListener
                    // set on this view in initViews. The underline marks the text as tappable,
                    // while the "-" case above removes it.
                    child_detail_tv_emergence.tag = serGen
                    // apply underline
                    child_detail_tv_emergence.paintFlags =
                        child_detail_tv_emergence.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                }
            }

            val userTypee = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""

            // The injury check runs only for parent-type users who opened the child from the left
            // menu. arguments!! throws if the fragment was created without a bundle.
            if (userTypee.isEmpty() || userTypee.equals("parent", ignoreCase = true)) {
                if (arguments!!.getBoolean("bundle_child_from_left_menu", false)) {
                    val injuryCall = InjuryCheckCallback(
                        null,
                        getBaseActivity(),
                        mChild.id, mChild.name!!
                    )
                    // Centre id, user id and token come from preferences and default to empty
                    // strings. InjuryCheckCallback handles the response asynchronously.
                    ApiClient().apiService.getChildZalvoTec(
                        PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
                        PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "",
                        PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "",
                        mChild.id
                    ).enqueue(injuryCall)
                }
            }
        }
    }

    override fun getModelClass(): Class<ChildDetailPresenter> =
        ChildDetailPresenter::class.java

    /**
     * The right toolbar button is shown only when the view is not view-only, the tablet check
     * passes and the user is a known non-parent. Every other path hides it, and the two non-tablet
     * paths also turn the left button into a back arrow.
     */
    override fun setupToolbarListeners() {
        super.setupToolbarListeners()
        if (!requireArguments().getBoolean("bundle_child_view_only", false)) {
            // The branch depends on whether inflating R.layout.layout_tablet yields a view with id
            // R.id.layout_tablet. The inflated view is used only for this check.
            if (LayoutInflater.from(getBaseActivity()).inflate(
                    R.layout.layout_tablet,
                    null
                ).findViewById<View?>(R.id.layout_tablet) != null
            ) {
                val userType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
                if (userType.isNotEmpty() && !userType.equals("parent", ignoreCase = true)) {
                    toolbar_btn_right.visibility = View.VISIBLE
                } else {
                    toolbar_btn_right.visibility = View.INVISIBLE
                }
            } else {
                toolbar_btn_right.visibility = View.INVISIBLE
                toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
            }
        } else {
            toolbar_btn_right.visibility = View.INVISIBLE
            toolbar_btn_left.setImageResource(R.drawable.ic_action_back)
        }
        toolbar_txt_title.textAlignment = View.TEXT_ALIGNMENT_CENTER
    }

    /**
     * The child id must be present. Otherwise the activity finishes and none of the listeners or
     * the delayed load are set up.
     */
    override fun initViews() {
        setView(this)
        val childId = requireArguments().getString("bundle_child_detail", "")
        if (childId == null || childId.isEmpty()) {
            getBaseActivity().finish()
        } else {

            // The same listener class serves the "more" icon and the emergency text, told apart by
            // the second argument, 0 or 1.
            child_detail_imv_more.setOnClickListener(
                ChildDetailMenuListener(
                    this,
                    0
                )
            )
            child_detail_btn_edit.setOnClickListener(ViewClickListener(this))
            child_detail_tv_emergence.setOnClickListener(
                ChildDetailMenuListener(
                    this,
                    1
                )
            )

            child_detail_viewpager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(i: Int) {
                    // Reads currentItem rather than the parameter i. Page 0 hides the left arrow,
                    // page 41 hides the right arrow, and any other page shows both; in the first
                    // two cases the other arrow keeps whatever visibility it already had.
                    when (child_detail_viewpager!!.currentItem) {
                        0 -> child_detail_imv_left.visibility = View.INVISIBLE
                        41 -> child_detail_imv_right.visibility = View.INVISIBLE
                        else -> {
                            child_detail_imv_left.visibility = View.VISIBLE
                            child_detail_imv_right.visibility = View.VISIBLE
                        }
                    }
                }

                override fun onPageScrolled(param1: Int, param2: Float, param3: Int) {}

                override fun onPageScrollStateChanged(param1: Int) {}

            })

            showProgress()
            // The progress shown here is hidden by childDetailReceiver or showStatus. The runnable
            // gets the fragment and the child id and runs on the main thread after 500 ms.
            Handler(Looper.getMainLooper()).postDelayed(ActionRunnable(this, childId), 500)

            val userType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""

            // The edit button is only ever made visible here, so parents keep the layout's own
            // visibility for it.
            if (userType.isNotEmpty() && !userType.equals("parent", ignoreCase = true)) {
                child_detail_btn_edit.visibility = View.VISIBLE
            }

        }

    }

    override fun onStart() {
        super.onStart()
        // The receiver is registered after presenter3.start(), and onStop unregisters it again, so
        // the two calls stay paired across each start and stop.
        presenter3.start()
        LocalBroadcastManager.getInstance(getBaseActivity())
            .registerReceiver(
                childDetailReceiver,
                IntentFilter("intent_filter_child_detail")
            )
    }

    override fun onStop() {
        super.onStop()
        // Detaching the view means later calls through model.view?., as in onActivityResult, do
        // nothing while the fragment is stopped.
        if (model.view != null)
            model.view = null
        LocalBroadcastManager.getInstance(getBaseActivity())
            .unregisterReceiver(childDetailReceiver)
    }

    override fun getLayoutResId(): Int {
        // Sets the screen title as a side effect each time the base class asks for the layout.
        title = "Child Detail"
        return R.layout.fragment_child_details
    }

    override fun onRefresh() {}

    override fun showChildDetail(childDetailEntity: ChildDetailV2Entity) {}

    override fun showEmpty() {
        // as? gives null when the cache has no entry at key 20 or it is not a
        // ChildDailyInfoFragment, and then the reload is skipped.
        val currentFragment = mHistoryAdapter.fragmentCache[20]
        (currentFragment as? ChildDailyInfoFragment)?.loadChildDetails()
    }

    override fun showStatus(status: Boolean, msg: String?, allergy: String?) {
        hideProgress()
        // The message is shown whether the status is true or false. Only success reloads the
        // avatar, passing true where the receiver passes false.
        showError(msg)
        if (status) {
            AppUtils.loadAvatar(
                getBaseActivity(),
                child_detail_imv_profile,
                mChild.id,
                "children",
                true
            )
        }
    }

    override fun showInfo(infoEntity: InfoEntity) {}

    /**
     * View-only screens always finish. Otherwise the tablet check hands control to the base class,
     * a screen opened from a push restarts MainActivity, and any other case finishes.
     */
    override fun hideLoading() {
        if (!requireArguments().getBoolean("bundle_child_view_only", false)) {
            if (LayoutInflater.from(getBaseActivity()).inflate(
                    R.layout.layout_tablet,
                    null
                ).findViewById<View?>(R.id.layout_tablet) != null
            ) {
                super.hideLoading()
                return
            }
            if (requireArguments().getBoolean("bundle_child_from_push", false)) {
                val context = getBaseActivity()
                val mIntent = Intent(context, MainActivity::class.java)
                mIntent.putExtra("intent_main_screen", 0)
                mIntent.putExtra("intent_open_from_push", false)
                mIntent.putExtra("intent_timeline_filter", "")
                // Clearing the task drops this activity and any others in its task, so back does
                // not return to this screen.
                mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(mIntent)
                return
            }
        }
        getBaseActivity().finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                102 -> if (data != null) {
                    val uri = data.data
                    if (uri != null) {
                        AppUtils.cropImage(
                            getBaseActivity(),
                            uri
                        )
                    }
                }
                // Crops the fixed image.jpg in the upload directory, so that file must already
                // have been written when this result arrives.
                101 -> {
                    val baseActivity = getBaseActivity()
                    AppUtils.cropImage(
                        baseActivity, Uri.fromFile(
                            File(
                                MediaUploader().getUploadDirectory(false, getBaseActivity())?.path,
                                "image.jpg"
                            )
                        )
                    )
                }
                69 -> {
                    // Checks the nullable field first, so mChild below cannot throw.
                    if (child == null) return
                    val presenter = model
                    val baseActivity = getBaseActivity()

                    val outputUri = Uri.fromFile(
                        File(
                            MediaUploader().getUploadDirectory(false, getBaseActivity())?.path,
                            "image.jpg"
                        )
                    )
                    // The upload reads image.jpg from the same upload-directory path that request
                    // code 101 crops.
                    val path = outputUri.path
                    val id = mChild.id
                    presenter.view?.showProgress()

                    // start the profile image upload and report the result to the presenter
                    val uploadListener = MediaUploadListener(presenter, ArrayList<String>(), id, baseActivity)
                    // The shared cancelled flag is reset before each new upload starts.
                    FileUploadService.cancelled = false
                    // Handler() binds to the calling thread's looper, here the main thread, so the
                    // receiver's callbacks reach MediaUploadListener on that thread.
                    val resultReceiver = UploadResultReceiver(Handler())
                    resultReceiver.listener = uploadListener
                    val uploadIntent = IntentFactory.newIntentWithExtra(
                        baseActivity,
                        ProfileUploadService::class.java,
                        "intent_upload_service_ids",
                        id
                    )
                    // The service receives the child id, the "children" media type, the file path
                    // and the result receiver as extras.
                    uploadIntent.putExtra("intent_upload_service_media_type", "children")
                    uploadIntent.putExtra("intent_upload_service_sign", path)
                    uploadIntent.putExtra("intent_upload_service_receiver", resultReceiver)
                    baseActivity.startService(uploadIntent)
                }
            }
        }
    }

    companion object {
        const val initMarker = 0
        const val ZERO = 0

        /**
         * Stores the four flags that initViews, setupToolbarListeners, hideLoading and
         * childDetailReceiver read back from arguments. A null childId reaches initViews as
         * missing and finishes the activity.
         */
        @JvmStatic
        fun newInstance(
            childId: String?, fromPush: Boolean, isViewOnly: Boolean,
            fromLeftMenu: Boolean
        ): ChildDetailFragment {
            val mFragment =
                ChildDetailFragment()
            val mBundle = Bundle()
            mBundle.putString("bundle_child_detail", childId)
            mBundle.putBoolean("bundle_child_from_push", fromPush)
            mBundle.putBoolean("bundle_child_view_only", isViewOnly)
            mBundle.putBoolean("bundle_child_from_left_menu", fromLeftMenu)
            mFragment.arguments = mBundle
            return mFragment
        }
    }
}
