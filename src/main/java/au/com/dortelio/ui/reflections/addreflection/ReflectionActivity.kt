/*
 * Provides the screen for writing a new reflection or editing one passed in under the
 * "intent_program_detail" extra. It fills the form from that entity and gathers tag ids, media and
 * team members from other screens and dialogs. It then uploads the media and sends an add or
 * update request. Tag ids are kept as joined strings in public fields, which onActivityResult
 * replaces and updateTaggingCount totals. The member grid adapter is created on the first window
 * focus change, which also calls loadMembers, so mMemberAdapter must exist before
 * openReportListing or updateSelectedMembers runs.
 */
package au.com.dortelio.ui.reflections.addreflection

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.TextUtils
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner

import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.OutcomeEntity
import au.com.dortelio.entity.ReflectionEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CustomCheckbox
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper

import app.attendance.CheckedChangeListener
import app.attendance.DismissDialogClickListener
import app.clicks.DispatchClickListener
import app.decoration.DividerItemDecoration
import app.reflection.ReflectionAddCallback
import app.reflection.ReflectionClickListener
import app.reflection.ReflectionMembersAdapter
import app.reflection.ReflectionPresenter
import app.reflection.ReflectionTouchListener
import app.reflection.ReflectionUpdateCallback
import app.reflection.ReflectionView
import app.reflection.UploadDismissListener
import app.resources.ViewIds
import app.upload.UploadResultReceiver

import adapter.ReportTickAdapter
import loadingdialog.LoadingDialogFragment
import androidx.core.content.ContextCompat
import listener.ItemClickListener
import app.childcare.api.AppUtils
import app.childcare.api.MediaUploader
import app.childcare.api.PrefsStore
import api.ApiClient

import com.google.gson.JsonObject

class ReflectionActivity : BaseViewModelActivity<ReflectionView, ReflectionPresenter>(), ReflectionView,
    ItemClickListener {
    /**
     * Null until showMembers runs; after that it holds every loaded member, and each entry's
     * isChecked flag marks whether that member is selected for the reflection.
     */
    var members: List<UserEntity>? = null
    /**
     * Shown while media uploads and the request is in flight, and dismissed through hideLoading.
     */
    lateinit var mLoadingView: LoadingDialogFragment
    lateinit var mMemberAdapter: ReflectionMembersAdapter
    lateinit var gestureDetector: GestureDetector
    /**
     * Comma-joined NQS ids, either restored from the edited entity or returned by the tagging
     * screen; an empty string means none.
     */
    @JvmField
    var nqsIds = ""
    @JvmField
    var outcomeIds = ""
    @JvmField
    var theoristsIds = ""
    @JvmField
    var mtopOutcomeIds = ""
    /**
     * Unlike the other id fields this one is joined with ";", and updateTaggingCount splits it on
     * ";" to match.
     */
    @JvmField
    var kindyOutcomeIds = ""
    /**
     * Replaced as a whole, never merged, both when an entity is restored and when the tagging
     * screen returns a non-empty list.
     */
    @JvmField
    var aboriginalOutcomes = arrayListOf<OutcomeEntity>()
    /**
     * Media to upload or keep; for an edited reflection each entry starts out as an already
     * uploaded URL.
     */
    @JvmField
    var mediaEntities = arrayListOf<MediaEntity>()

    @SuppressLint("CheckResult")
    override fun onInitialize(bundle: Bundle?) {
        super.onInitialize(bundle)
        presenter.attachView(this)
        mLoadingView = LoadingDialogFragment()
        mLoadingView.dismissListener = UploadDismissListener.INSTANCE
        // Double taps this detector recognises toggle the draft checkbox through
        // DoubleTapListener.
        gestureDetector = GestureDetector(this, DoubleTapListener())

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        findViewById<Spinner>(ViewIds.reflectionSpnType).apply {
            val typeArray = resources.getStringArray(R.array.reflectionType).toMutableList()
            // Tints the spinner background with the primary colour; SRC_ATOP keeps the drawable's
            // shape and replaces its colour.
            background.setColorFilter(ContextCompat.getColor(this@ReflectionActivity, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP)
            val adapter =
                ArrayAdapter<String>(this@ReflectionActivity, R.layout.item_spn_reflection, typeArray)
            setAdapter(adapter)
        }

        // The media row and the tagging row share one listener class and are told apart by the
        // second argument: 0 here, 1 for tagging.
        findViewById<RelativeLayout>(ViewIds.reflectionRlMedia).setOnClickListener(
            ReflectionClickListener(
                this,
                0
            )
        )

        findViewById<CustomEditText>(ViewIds.reflectionEdtReflection).setOnTouchListener(
            touchListener
        )
        findViewById<CustomEditText>(ViewIds.reflectionEdtNote).setOnTouchListener(touchListener)
        // Sets the draft icon to match the checkbox's starting state before any listener or
        // restored value changes it.
        updateDraftIcon()
        // This listener is attached before the entity is restored below, so setting isChecked from
        // the entity also reaches it.
        findViewById<CustomCheckbox>(ViewIds.reflection_cb_draft).setOnCheckedChangeListener(
            CheckedChangeListener(this)
        )

        // A ReflectionEntity under this key means edit mode. The same key is read again in
        // showMembers and openReportListing, and it is written back in onReflectionSaved.
        intent.getSerializableExtra("intent_program_detail")?.let {
            if (it is ReflectionEntity) {
                findViewById<CustomEditText>(ViewIds.reflectionEdtTitle).setText(it.title)
                findViewById<CustomEditText>(ViewIds.reflectionEdtReflection).setText(it.reflection)
                findViewById<CustomEditText>(ViewIds.reflectionEdtNote).setText(it.notes)
                // Only "Team" maps to a spinner position; any other type leaves the default first
                // entry selected.
                if (it.reflectionType == "Team") {
                    findViewById<Spinner>(ViewIds.reflectionSpnType).setSelection(1)
                }
                findViewById<CustomCheckbox>(ViewIds.reflection_cb_draft).isChecked = it.draft
                if (!it.mediaUrls.isNullOrEmpty()) {
                    // Stored media is one comma-joined string. For example, "a.jpg,b.mp4" gives a
                    // count of 2 and two MediaEntity items whose thumbnail and uploaded URL are
                    // both the URL itself.
                    val mediaUrls = it.mediaUrls!!.split(",").toTypedArray()
                    findViewById<CustomClickTextView>(ViewIds.reflectionTvMedia).text =
                        mediaUrls.size.toString()
                    mediaUrls.let {
                        it.forEach {
                            mediaEntities.add(MediaEntity().apply {
                                thumbnail = it
                                uploadedUrl = it
                                mediaType = AppUtils.getMediaType(it)
                            })
                        }
                    }

                }

                if (it.theoristsId != null) {
                    theoristsIds = TextUtils.join(",", it.theoristsId!!)
                }
                if (it.nqsId != null) {
                    nqsIds = TextUtils.join(",", it.nqsId!!)
                }
                if (it.outcomeIds != null) {
                    outcomeIds = TextUtils.join(",", it.outcomeIds!!)
                }
                // MTOP, kindergarten and Aboriginal-way tags are restored only when the matching
                // preference flag is true. A missing preferences object counts as false, so those
                // fields stay empty.
                if (it.mtopOutcomesId != null && PrefsStore.sharedPreferences?.getBoolean(
                        "PREF_CONFIG_MTOP_OUTCOME", false
                    ) == true
                ) {
                    mtopOutcomeIds = TextUtils.join(",", it.mtopOutcomesId!!)
                }
                if (it.kindyOutcomes != null && PrefsStore.sharedPreferences?.getBoolean(
                        "PREF_CONFIG_QLD_KINDERGARTEN_OUTCOME", false
                    ) == true
                ) {
                    // Joined with ";" so it matches the split in updateTaggingCount.
                    kindyOutcomeIds = TextUtils.join(";", it.kindyOutcomes!!)
                }

                if (PrefsStore.sharedPreferences?.getBoolean(
                        "PREF_CONFIG_UPLOAD_TAG_ABORIGINAL_WAY", false
                    ) == true
                ) {
                    if (!it.aboriginalWay.isNullOrEmpty()) {
                        // Only a non-empty list replaces the default, so an entity with no
                        // Aboriginal-way tags keeps the initial empty list.
                        aboriginalOutcomes = arrayListOf()
                        it.aboriginalWay?.forEach {
                            aboriginalOutcomes.add((OutcomeEntity((it))))
                        }
                    }
                }

                // Runs after every id field is restored, so the badge counts the restored tags.
                updateTaggingCount()
            }
        }

        findViewById<RelativeLayout>(ViewIds.reflection_rl_tagging).setOnClickListener(
            ReflectionClickListener(
                this,
                1
            )
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    val touchListener: View.OnTouchListener = ReflectionTouchListener(this)


    override fun getLayoutResId() = R.layout.activity_add_reflection

    /**
     * Sets the back and send icons on the shared toolbar.
     */
    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left)
            .setImageResource(R.drawable.ic_action_back)
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right)
            .setImageResource(R.drawable.ic_action_send)
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.add_reflection)
    }

    override fun getViewModelClass() = ReflectionPresenter::class.java

    /**
     * Shows the draft marker only while the draft checkbox is checked; it is called at start-up
     * and after every double-tap toggle.
     */
    fun updateDraftIcon() {
        findViewById<ImageView>(ViewIds.reflection_imv_draft).apply {
            visibility = if (this@ReflectionActivity.findViewById<CustomCheckbox>(ViewIds.reflection_cb_draft).isChecked) View.VISIBLE else View.GONE
        }
    }

    override fun openReportListing() {
        // Stops before anything is shown or uploaded when the reflection text fails the
        // required-field check.
        if (!AppUtils.validateRequired(findViewById<CustomEditText>(ViewIds.reflectionEdtReflection))) {
            return
        }
        // The isAdded guard keeps a second tap from showing the same fragment instance again while
        // an upload is running.
        if (!mLoadingView.isAdded) {
            mLoadingView.show(supportFragmentManager, "")
        }
        // The cancelled flag is shared and static, so it is reset before each upload; it is read
        // again when the completion result arrives.
        FileUploadService.cancelled = false
        MediaUploader().startUpload(this, mediaEntities, object : UploadResultReceiver.ResultListener {
            override fun onResult(resultCode: Int, resultData: Bundle?) {
                // A null bundle for any result code is treated as a failure and goes to the run
                // block below.
                resultData?.let { bundle ->
                    when (resultCode) {
                        // Result code 200 only carries progress for the dialog; the form is not
                        // read until the completion code 201 arrives.
                        200 -> {
                            val progress = bundle.getInt("intent_upload_service_progress")
                            mLoadingView.setProgress(progress)
                        }
                        201 -> {
                            if (bundle.getBoolean("intent_upload_service_success")) {
                                // If the upload was cancelled while running, the dialog is closed
                                // and no request is sent, even though the upload succeeded.
                                if (FileUploadService.cancelled) {
                                    hideLoading()
                                } else {
                                    val uploadedUrl =
                                        bundle.getString("intent_upload_service_media_url") ?: ""
                                    val title =
                                        findViewById<CustomEditText>(ViewIds.reflectionEdtTitle).text.toString()
                                    val notes =
                                        findViewById<CustomEditText>(ViewIds.reflectionEdtNote).text.toString()
                                    val reflection =
                                        findViewById<CustomEditText>(ViewIds.reflectionEdtReflection).text.toString()
                                    val type =
                                        findViewById<Spinner>(ViewIds.reflectionSpnType).selectedItem.toString()
                                    // The ids come from the adapter's list, which
                                    // updateSelectedMembers fills with the checked members, and
                                    // not from the full members list.
                                    val members = arrayListOf<String>()
                                    mMemberAdapter.dataList.forEach {
                                        members.add(it.id)
                                    }

                                    val previousEntity =
                                        intent?.getSerializableExtra("intent_program_detail")
                                    // Whether a ReflectionEntity was passed in decides between
                                    // updating that entity by its id and adding a new one.
                                    if (previousEntity != null && previousEntity is ReflectionEntity) {
                                        val reflectionViewModel = viewModel
                                        val isDraft =
                                            findViewById<CustomCheckbox>(ViewIds.reflection_cb_draft).isChecked
                                        // buildRequestJson and ReflectionUpdateCallback both
                                        // take this array, so this order must match the one in the
                                        // add branch.
                                        val params = arrayOf(
                                            title,
                                            type,
                                            reflection,
                                            notes,
                                            uploadedUrl,
                                            outcomeIds,
                                            nqsIds,
                                            theoristsIds,
                                            mtopOutcomeIds,
                                            kindyOutcomeIds
                                        )
                                        // The params are spread into the vararg in the order
                                        // listed above; the same array is also handed to the
                                        // callback.
                                        val body: JsonObject = reflectionViewModel.buildRequestJson(
                                            previousEntity.id,
                                            isDraft,
                                            members,
                                            aboriginalOutcomes,
                                            *params
                                        )
                                        ApiClient().service.updateReflection(body).enqueue(
                                            ReflectionUpdateCallback(
                                                previousEntity,
                                                params,
                                                members,
                                                isDraft,
                                                reflectionViewModel
                                            )
                                        )
                                    } else {
                                        val reflectionViewModel = viewModel
                                        val isDraft =
                                            findViewById<CustomCheckbox>(ViewIds.reflection_cb_draft).isChecked
                                        val params = arrayOf(
                                            title,
                                            type,
                                            reflection,
                                            notes,
                                            uploadedUrl,
                                            outcomeIds,
                                            nqsIds,
                                            theoristsIds,
                                            mtopOutcomeIds,
                                            kindyOutcomeIds
                                        )
                                        // An empty id is what marks the add request, in contrast
                                        // to previousEntity.id in the update branch.
                                        val body: JsonObject = reflectionViewModel.buildRequestJson(
                                            "",
                                            isDraft,
                                            members,
                                            aboriginalOutcomes,
                                            *params
                                        )
                                        ApiClient().service.addReflection(body).enqueue(
                                            ReflectionAddCallback(reflectionViewModel)
                                        )
                                    }
                                }


                            } else {
                                // On upload failure the loading dialog closes and the form stays
                                // as it was, so the user can send again.
                                showMessage(R.string.injury_report_media_fails)
                                hideLoading()
                            }
                        }
                        else -> {
                        }
                    }
                } ?: run {
                    showMessage(R.string.injury_report_media_fails)
                    hideLoading()
                }
            }
        })
    }

    /**
     * Loading is hidden in both cases; on failure the screen stays open with the user's input
     * intact.
     */
    override fun onReflectionSaved(isSuccess: Boolean, savedReflection: ReflectionEntity?) {
        hideLoading()
        if (isSuccess) {
            showMessage(R.string.your_reflection_updated)
            val returnIntent = Intent()
            savedReflection?.let {
                // Sends the saved entity back under the same key this screen reads for edit mode,
                // so the caller receives the updated reflection.
                returnIntent.putExtra(
                    "intent_program_detail", it
                )
            }
            setResult(Activity.RESULT_OK, returnIntent)
            finish()
        }
    }

    /**
     * Replaces the member list, then marks every member whose id appears in the edited entity's
     * teamMembers. Ids with no matching member are skipped.
     */
    override fun showMembers(membersList: List<UserEntity>) {
        this.members = membersList
        intent.getSerializableExtra("intent_program_detail")?.let {
            if (it is ReflectionEntity && !it.teamMembers.isNullOrEmpty() && !members.isNullOrEmpty()) {
                it.teamMembers!!.forEach {
                    val foundMember = members!!.find { member ->
                        member.id == it
                    }
                    foundMember?.isChecked = true
                }
            }
        }
        updateSelectedMembers()
    }

    /**
     * Requires members to be non-null and mMemberAdapter to be initialized. Only checked members
     * are shown, so if none are checked the grid ends up empty.
     */
    fun updateSelectedMembers() {
        val mutableMembers = arrayListOf<UserEntity>()
        members!!.forEach { member ->
            if (member.isChecked) {
                mutableMembers.add(member)
            }
        }
        mMemberAdapter.items = mutableMembers
        mMemberAdapter.notifyDataSetChanged()
    }


    private fun hideLoading() {
        // Any exception from dismiss is swallowed, so a failing dismiss does not stop the caller
        // from carrying on.
        try {
            mLoadingView.dismiss()
        } catch (e: Exception) {
        }
    }

    @Override
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Setup runs only once. It waits for window focus because the RecyclerView's width is
        // known only after layout, and the column count depends on it.
        if (!::mMemberAdapter.isInitialized) {
            // set up members
            val numofColumns =
                resources.getDimension(R.dimen.item_refection_member).toInt()
            findViewById<RecyclerView>(ViewIds.reflectionRvMembers).apply {
                layoutManager = GridLayoutManager(
                    this@ReflectionActivity, findViewById<RecyclerView>(ViewIds.reflectionRvMembers).width / numofColumns
                )
                mMemberAdapter = ReflectionMembersAdapter(
                    this@ReflectionActivity, true,
                    arrayListOf()
                )

                adapter = mMemberAdapter
                // Members are requested only after mMemberAdapter is assigned, because showMembers
                // then calls updateSelectedMembers, which writes to that adapter.
                viewModel.loadMembers()
            }
        }
    }


    override fun onItemClick(item: Any?, view: View, position: Int) {
        // If no members are loaded, a tap asks for them again instead of opening the picker.
        if (members != null && !members!!.isEmpty()) {
            val memberDialog = AlertDialog.Builder(this@ReflectionActivity)
            val contentView = LayoutInflater.from(this@ReflectionActivity).inflate(R.layout.dialog_reflection_staffs, null)
            contentView.findViewById<CustomTextView>(ViewIds.dialog_lb_title).setText(R.string.team_member)
            // The dialog cannot be cancelled from outside; it closes only through its OK or Cancel
            // buttons.
            memberDialog.setCancelable(false)
            memberDialog.setView(contentView)

            // The dialog's adapter and the OK listener receive copies made by clone(), not the
            // entries held in members.
            val tickMembers = ArrayList<UserEntity>()
            members?.forEach {
                tickMembers.add(it.clone())
            }

            val recyclerView = contentView.findViewById<RecyclerView>(ViewIds.dialog_rv_reflection_staffs)
            val mLayoutManager =
                LinearLayoutManagerWrapper(this@ReflectionActivity, LinearLayoutManager.VERTICAL, false)
            recyclerView?.let {
                it.setHasFixedSize(true)
                it.layoutManager = mLayoutManager
                it.addItemDecoration(DividerItemDecoration(this@ReflectionActivity, R.drawable.divider_line_primary))
            }
            val adapter = ReportTickAdapter(
                this@ReflectionActivity,
                tickMembers, true
            )

            contentView.findViewById<RecyclerView>(ViewIds.dialog_rv_reflection_staffs).adapter =
                adapter

            val dialog = memberDialog.create()
            contentView.findViewById<CustomClickTextView>(ViewIds.dialog_reflection_staffs_btn_ok)
                .setOnClickListener(DispatchClickListener(this@ReflectionActivity, tickMembers, dialog))
            contentView.findViewById<CustomClickTextView>(ViewIds.dialog_reflection_staffs_btn_cancel)
                .setOnClickListener(
                    DismissDialogClickListener(dialog, 2)
                )
            dialog.show()


        } else {
            viewModel.loadMembers()
        }
    }


    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                // Request code 108 returns the edited media list, which replaces mediaEntities and
                // updates the count shown.
                108 -> {
                    mediaEntities =
                        data.getSerializableExtra("intent_injury_media") as ArrayList<MediaEntity>
                    findViewById<CustomClickTextView>(ViewIds.reflectionTvMedia).text =
                        mediaEntities.size.toString()
                }

                // Request code 102 returns every tag field at once. A missing string extra clears
                // its field to "", while the Aboriginal list is replaced only when it comes back
                // non-empty.
                102 -> {
                    nqsIds = data.getStringExtra("intent_upload_tagging_nqs") ?: ""
                    outcomeIds = data.getStringExtra("intent_upload_tagging_learning") ?: ""
                    theoristsIds = data.getStringExtra("intent_upload_tagging_theorists") ?: ""
                    mtopOutcomeIds =
                        data.getStringExtra("intent_upload_tagging_mtop") ?: ""
                    kindyOutcomeIds = data.getStringExtra("intent_upload_tagging_qld") ?: ""
                    val outcome = data.getSerializableExtra(
                        "intent_upload_tagging_aboriginal"
                    ) as ArrayList<OutcomeEntity>?
                    outcome?.let {
                        if (it.isNotEmpty()) {
                            aboriginalOutcomes = it
                        }
                    }
                    updateTaggingCount()
                }
            }
        }
    }

    /**
     * Adds up the ids in every tag field plus the number of Aboriginal outcomes. The isNotEmpty
     * checks matter because "".split(",") returns one empty element and would count 1. For
     * example, nqsIds "3,7", kindyOutcomeIds "a;b;c" and one Aboriginal outcome give 2 + 3 + 1 =
     * 6.
     */
    fun updateTaggingCount() {
        var count = 0
        if (nqsIds.isNotEmpty()) {
            count += nqsIds.split(",").toTypedArray().size
        }
        if (outcomeIds.isNotEmpty()) {
            count += outcomeIds.split(",").toTypedArray().size
        }
        if (theoristsIds.isNotEmpty()) {
            count += theoristsIds.split(",").toTypedArray().size
        }
        if (mtopOutcomeIds.isNotEmpty()) {
            count += mtopOutcomeIds.split(",").toTypedArray().size
        }
        if (kindyOutcomeIds.isNotEmpty()) {
            count += kindyOutcomeIds.split(";").toTypedArray().size
        }

        if (aboriginalOutcomes.isNotEmpty()) {
            count += aboriginalOutcomes.size
        }


        findViewById<CustomClickTextView>(ViewIds.reflectionTvTagging).text =
            count.toString()
    }


    // Double tap toggles the draft flag
    inner class DoubleTapListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Flips the checkbox directly and refreshes the icon; returning true marks the event as
         * consumed.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            findViewById<CustomCheckbox>(ViewIds.reflection_cb_draft).isChecked =
                !findViewById<CustomCheckbox>(ViewIds.reflection_cb_draft).isChecked
            updateDraftIcon()
            return true
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
