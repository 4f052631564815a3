/*
 * Runs the screen for writing a new post or editing an existing one, and hands the finished post
 * to FileUploadService. onInitialize wires listeners, shows or hides rows from PrefsStore flags
 * and the stored user type, then fills the fields either from the MediaEntity in the intent (edit
 * or extend) or from saved drafts. Picker screens report back through onActivityResult, which
 * replaces id strings or OutcomeEntity lists and refreshes the matching counters.
 * openReportListing validates and size-checks the media, then uploadPost packs everything into a
 * params array and starts the service. Progress and the final result come back through onProgress
 * and onResult.
 */
package au.com.dortelio.ui.upload

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.PopupMenu
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.isVisible
import app.attendance.CheckedChangeListener
import app.attendance.DialogClickListener
import app.attendance2.DatePickerListener
import app.childcare.api.AppUtils
import app.childcare.api.MediaUploader
import app.childcare.api.PrefsStore
import app.childcare.api.UserListHolder
import app.dialogs2.ActivityConfirmListener
import callback.SizeCheckCallback
import app.media2.OptionMenuListener
import app.post.PostPresenter
import app.post.TimeSetTextListener
import app.post.UploadActionListener
import app.post.UploadCallback
import app.post.UploadOptionListener
import app.post.UploadResultReceiver as UploadResultHandler
import app.reflection.ReflectionTouchListener
import app.upload.UploadResultReceiver
import app.upload2.UploadDismissListener
import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.OutcomeEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.view.CustomTextView
import kotlinx.android.synthetic.main.activity_upload.*
import loadingdialog.LoadingDialogFragment
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class UploadActivity : BaseViewModelActivity<UploadCallback, PostPresenter>(),
    UploadCallback {

    /**
     * Taken from the edited media or from request 108; uploadPost passes "" when it is still null.
     */
    var gridType: String? = null
    /**
     * Filled only by request 112; a non-empty list also ticks the private checkbox.
     */
    var staffUsers: List<UserEntity>? = null
    /**
     * Tag ids kept as joined strings. Most use ",", but principleIds and kindyOutcomeIds use ";".
     * updateTaggingCount splits each with the same separator, so the two must stay in step.
     */
    var nqsIds = ""
    /**
     * Display names joined with ", " by refreshTagList, in the same order as the ids stored in
     * upload_tv_tag.tag.
     */
    var childNames = ""
    var learningIds = ""
    var theoristIds = ""
    var principleIds = ""
    var milestoneIds = ""
    var mtopOutcomeIds = ""
    var kindyOutcomeIds = ""
    /**
     * Each list is replaced as a whole, never merged, when a picker returns or an edited post is
     * loaded. Its size is what the matching counter shows.
     */
    var koolKidz = arrayListOf<OutcomeEntity>()
    var sevenPillars = arrayListOf<OutcomeEntity>()
    var hashTags = arrayListOf<OutcomeEntity>()
    var childGoals = arrayListOf<OutcomeEntity>()
    var aboriginalWays = arrayListOf<OutcomeEntity>()
    var phoenixCups = arrayListOf<OutcomeEntity>()
    /**
     * Assigned only through updateProgramCount, which also refreshes the counter.
     */
    var programs: ArrayList<DiaryEntity>? = null
    /**
     * Id of the post this one links to. uploadPost sends it as the last param only while
     * upload_rl_related is visible.
     */
    var relatedId: String? = ""
    /**
     * Null until media is picked (request 108) or built from the edited post's URLs. It is handed
     * as is to MediaUploader.checkMediaSizes and to the service intent.
     */
    var mediaList: MutableList<MediaEntity>? = null
    /**
     * Set when an existing post is opened to create a new post linked to it rather than to change
     * it.
     */
    var extendMode: Boolean = false
    var linkedMedia: MediaEntity? = null

    /**
     * Loading dialog fragment shown during upload; its dismissListener is attached in
     * onInitialize.
     */
    val presenter2 = LoadingDialogFragment()

    /**
     * Besides picking the mode, it blocks draft saving in saveDraftField and forces the
     * update_fails message in onResult.
     */
    var isEditing: Boolean = false
    /**
     * Assigned only in edit mode; every read of it is behind an isEditing check.
     */
    lateinit var media: MediaEntity
    lateinit var gestureDetector: GestureDetector

    @SuppressLint("ClickableViewAccessibility")
    val touchListener = ReflectionTouchListener(this)

    override fun getViewModelClass(): Class<PostPresenter>
        = PostPresenter::class.java

    override fun onInitialize(bundle: Bundle?) {
        super.onInitialize(bundle)
        presenter.attachView(this)
        // Init properties
        upload_tv_tag.tag = ""
        upload_tv_portfolio.tag = ""
        // Shared holder of tagged children, read by refreshTagList. It is reset here so a previous
        // screen's selection doesn't carry over.
        UserListHolder.users = ArrayList()
        gestureDetector = GestureDetector(this, DoubleTapDraftListener())
        presenter2.dismissListener = UploadDismissListener(this)
        // Touch listeners for the editable fields
        upload_edt_text.also {
            it.setOnTouchListener(touchListener)
        }
        upload_edt_evaluation.also {
            it.setOnTouchListener(touchListener)
        }
        upload_edt_observation.also {
            it.setOnTouchListener(touchListener)
        }
        upload_sv_obs.also { it.setOnTouchListener(touchListener) }
        upload_edt_where_to_next.also {
            it.setOnTouchListener(touchListener)
        }
        upload_edt_title.also {
            it.setOnTouchListener(touchListener)
        }
        // actions
        upload_rl_tag.setOnClickListener(
            UploadActionListener(
                this,
                0
            )
        )
        upload_rl_staff.setOnClickListener(
            UploadActionListener(
                this,
                4
            )
        )
        upload_rl_related.setOnClickListener(
            UploadOptionListener(
                this,
                5
            )
        )
        upload_rl_tagging.setOnClickListener(
            UploadActionListener(
                this,
                5
            )
        )
        upload_rl_7_pillars.setOnClickListener(
            UploadOptionListener(
                this,
                6
            )
        )
        upload_rl_kbc.setOnClickListener(
            UploadActionListener(
                this,
                6
            )
        )
        upload_rl_hash_tag.setOnClickListener(
            UploadOptionListener(
                this,
                7
            )
        )
        upload_rl_program.setOnClickListener(
            UploadActionListener(
                this,
                7
            )
        )
        upload_cb_private.also {
            it.setOnClickListener(
                UploadOptionListener(this, 8)
            )
        }
        upload_rl_portfolio.setOnClickListener(
            UploadActionListener(
                this,
                8
            )
        )
        upload_tv_portfolio.also {
            it.setOnClickListener(
                UploadOptionListener(this, 1)
            )
        }
        upload_ll_media.setOnClickListener(
            UploadActionListener(
                this,
                1
            )
        )
        upload_edt_date.also {
            it.setOnClickListener(
                UploadOptionListener(
                    this,
                    2
                )
            )
        }
        upload_edt_follow_up_date.also {
            it.setOnClickListener(
                UploadActionListener(
                    this,
                    2
                )
            )
        }
        upload_edt_start.also {
            it.setOnClickListener(
                UploadOptionListener(
                    this,
                    3
                )
            )
        }
        upload_edt_end.also {
            it.setOnClickListener(
                UploadActionListener(
                    this,
                    3
                )
            )
        }
        // child goals
        upload_rl_child_goal.setOnClickListener(
            UploadOptionListener(this, 4)
        )
        // Text change listeners for all fields that should be drafted
        upload_edt_date.addTextChangedListener(DraftTextWatcher(upload_edt_date))
        upload_edt_start.addTextChangedListener(DraftTextWatcher(upload_edt_start))
        upload_edt_end.addTextChangedListener(DraftTextWatcher(upload_edt_end))
        upload_edt_evaluation.addTextChangedListener(
            DraftTextWatcher(
                upload_edt_evaluation
            )
        )
        upload_edt_where_to_next.addTextChangedListener(
            DraftTextWatcher(
                upload_edt_where_to_next
            )
        )
        upload_edt_follow_up_date.addTextChangedListener(
            DraftTextWatcher(
                upload_edt_follow_up_date
            )
        )
        upload_edt_text.addTextChangedListener(DraftTextWatcher(upload_edt_text))
        upload_edt_observation.addTextChangedListener(
            DraftTextWatcher(
                upload_edt_observation
            )
        )
        upload_edt_post_title.addTextChangedListener(
            DraftTextWatcher(
                upload_edt_post_title
            )
        )
        upload_edt_title.addTextChangedListener(DraftTextWatcher(upload_edt_title))
        // Load default states
        upload_cb_private.isChecked = PrefsStore.INSTANCE.getBoolean(
            "PREF_CONFIG_POST_PRIVATE_AS_DEFAULT",
            false
        )
        // An empty or "parent" user type takes the first branch, which hides the educator-only
        // rows; the other branch reveals rows per feature flag.
        val userType =
            PrefsStore.INSTANCE.getString("pref_user_type", "")
        val collectionEducator = userType.isEmpty()
                || userType.equals(
            "parent",
            ignoreCase = true
        )
        if (collectionEducator) {
            upload_rl_hash_tag.visibility = View.GONE
            upload_rl_child_goal.visibility = View.GONE
            upload_rl_tagging.visibility = View.GONE
            upload_rl_portfolio.visibility = View.GONE
            upload_edt_post_title.visibility = View.GONE
            upload_cb_comment_off.visibility = View.GONE
            // Child tagging and staff tagging for this user group each depend on their own flag.
            if (!PrefsStore.INSTANCE.getBoolean(
                    "PREF_CONFIG_PARENT_CAN_TAG_CHILD",
                    false
                )
            ) {
                upload_rl_tag.visibility = View.GONE
            }
            if (PrefsStore.INSTANCE.getBoolean(
                    "PREF_CONFIG_PARENT_TAG_STAFFS",
                    false
                )
            ) {
                upload_rl_staff.visibility = View.VISIBLE
            }
        } else {
            upload_cb_announcement.visibility = View.VISIBLE
            if (!PrefsStore.INSTANCE.getBoolean(
                    "PREF_CONFIG_UPLOAD_TAG_PORTFOLIO",
                    false
                )
            ) {
                upload_rl_portfolio.visibility = View.GONE
            }
            if (PrefsStore.INSTANCE.getBoolean(
                    "PREF_CONFIG_UPLOAD_OPTIONS_KBC",
                    false
                )
            ) {
                upload_rl_kbc.visibility = View.VISIBLE
            }
            if (PrefsStore.INSTANCE.getBoolean(
                    "PREF_CONFIG_CURRICULUM_PROGRAM_FEATURE",
                    false
                )
            ) {
                upload_rl_program.visibility = View.VISIBLE
            }
            if (PrefsStore.INSTANCE.getBoolean(
                    "PREF_CONFIG_SEVEN_PILLARS",
                    false
                )
            ) {
                upload_rl_7_pillars.visibility = View.VISIBLE
            }
            if (PrefsStore.INSTANCE.getBoolean(
                    "PREF_CONFIG_FEATURE_HASH_TAG",
                    false
                )
            ) {
                upload_rl_hash_tag.visibility = View.VISIBLE
            }
            // The draft icon shows only when both the draft feature and draft-by-default flags are
            // on. Its visibility becomes the isDraft value at upload.
            if (PrefsStore.INSTANCE.getBoolean(
                    "PREF_CONFIG_FEATURE_DRAFT_POST",
                    false
                )
            ) {
                if (PrefsStore.INSTANCE.getBoolean(
                        "PREF_CONFIG_DRAFT_POST_DEFAULT",
                        false
                    )
                ) {
                    upload_imv_draft.visibility = View.VISIBLE
                }
            }
            // The comment-off listener is attached only in this branch; for the first user group
            // the checkbox is hidden.
            upload_cb_comment_off.setOnCheckedChangeListener(
                CheckedChangeListener(this)
            )
        }
        // MODE "EDIT" Media
        isEditing = intent.getBooleanExtra("intent_media_edit", false)
        if (isEditing) {
            // With no MediaEntity extra, the user sees a message and initialisation stops here,
            // skipping the rest, including the title caret line at the end.
            media = intent.getSerializableExtra("intent_upload") as MediaEntity?
                ?: run {
                    showMessage(R.string.post_not_available)
                    return
                }
            updateRelatedText()
            gridType = media.grid
            // Ids and names are paired by index. For example, ids [7, 9] and children "Ann,Ben"
            // give two UserEntity objects, (7, Ann) and (9, Ben). names must have at least as many
            // entries as childrenIds.
            if (!media.childrenIds.isNullOrEmpty()) {
                val names = media.children!!.split(",")
                UserListHolder.users = ArrayList()
                for (i in media.childrenIds.indices) {
                    val user = UserEntity()
                    user.id = media.childrenIds[i] as String
                    user.name = names[i]
                    UserListHolder.users.add(user)
                }
                refreshTagList()
            }
            // MODE "EXTEND" Media
            extendMode =
                intent.getBooleanExtra("intent_media_extend", false)
            // In extend mode the new post links to the opened one. Its label is the title, or the
            // post text when the title is empty. Returning here leaves all content fields blank
            // and skips the caret line.
            if (extendMode) {
                linkedMedia = MediaEntity().also { it.id = media.id }
                relatedId = media.id
                linkedMedia!!.post =
                    if (media.title.isNullOrEmpty()) media.post else media.title
                updateRelatedText()
                return
            }
            upload_imv_draft.visibility =
                if (PrefsStore.INSTANCE.getBoolean(
                        "PREF_CONFIG_FEATURE_DRAFT_POST",
                        false
                    ) && media.isDraft
                ) View.VISIBLE else View.GONE
            // The label is first set to the raw linkTo id, then replaced by linkToTitle when that
            // is not null.
            if (media.linkTo != null) {
                linkedMedia = MediaEntity().also { it.id = media.linkTo }
                linkedMedia!!.post = media.linkTo
                linkedMedia!!.post = media.linkToTitle ?: media.linkTo
                relatedId = media.linkTo
                updateRelatedText()
            }
            upload_edt_text.setText(media.post)
            upload_edt_post_title.setText(media.title)
            upload_cb_private.isChecked = media.isPrivate
            upload_cb_announcement.isChecked = media.isAnnouncement
            upload_cb_comment_off.isChecked = media.isNoCommenting
            updateAnnouncementVisibility()
            // A comma-separated URL list becomes one MediaEntity per URL, with the same URL as
            // thumbnail and uploadedUrl. For example, "a.jpg,b.mp4" gives 2 entries and the
            // counter shows "2".
            if (!media.mediaUrl.isNullOrEmpty()) {
                mediaList = mediaList ?: ArrayList()
                val mediaUrls = media.mediaUrl!!.split(",")
                upload_tv_pic.text = mediaUrls.size.toString()
                for (mediaUrl in mediaUrls) {
                    val mediaEntity = MediaEntity()
                    mediaEntity.thumbnail = mediaUrl
                    mediaEntity.uploadedUrl = mediaUrl
                    mediaEntity.mediaType =
                        AppUtils.getMediaType(mediaUrl)
                    mediaList!!.add(mediaEntity)
                }
            }
            // Joined with ";" to match the ";" split in updateTaggingCount.
            if (media.principles != null) {
                principleIds = TextUtils.join(";", media.principles)
            }
            if (media.devMilestonesId != null) {
                milestoneIds = TextUtils.join(",", media.devMilestonesId)
            }
            if (media.theoristsId != null) {
                theoristIds = TextUtils.join(",", media.theoristsId)
            }
            if (media.nqsId != null) {
                nqsIds = TextUtils.join(",", media.nqsId)
            }
            if (media.outcomeIds != null) {
                learningIds = TextUtils.join(",", media.outcomeIds)
            }
            // MTOP and kindergarten ids are kept only while their feature flag is on; otherwise
            // they stay "" and are not re-sent.
            if (media.mtopOutcomesId != null) {
                if (PrefsStore.INSTANCE.getBoolean(
                        "PREF_CONFIG_MTOP_OUTCOME",
                        false
                    )
                ) {
                    mtopOutcomeIds =
                        TextUtils.join(",", media.mtopOutcomesId)
                }
            }
            if (media.kindyOutcomes != null) {
                if (PrefsStore.INSTANCE.getBoolean(
                        "PREF_CONFIG_QLD_KINDERGARTEN_OUTCOME",
                        false
                    )
                ) {
                    kindyOutcomeIds =
                        TextUtils.join(";", media.kindyOutcomes)
                }
            }
            // Aboriginal and Phoenix ids are wrapped in OutcomeEntity through the id constructor.
            // Both add to the tagging total, so updateTaggingCount runs after them.
            if (PrefsStore.INSTANCE.getBoolean(
                    "PREF_CONFIG_UPLOAD_TAG_ABORIGINAL_WAY",
                    false
                )
            ) {
                val aboriginalWayIds =
                    media.aboriginalWay?.toTypedArray() as Array<String?>?
                if (!aboriginalWayIds.isNullOrEmpty()) {
                    aboriginalWays = ArrayList()
                    for (aboriginalId in aboriginalWayIds) {
                        aboriginalWays.add(OutcomeEntity(aboriginalId))
                    }
                }
            }
            if (PrefsStore.INSTANCE.getBoolean("PREF_CONFIG_PHOENIX_CUP", false)) {
                val phoenixCupIds = media.phoenixCups
                if (!phoenixCupIds.isNullOrEmpty()) {
                    phoenixCups = ArrayList()
                    for (phoenixCupId in phoenixCupIds) {
                        phoenixCups.add(OutcomeEntity(phoenixCupId))
                    }
                }
            }
            updateTaggingCount()
            if (PrefsStore.INSTANCE.getBoolean(
                    "PREF_CONFIG_SEVEN_PILLARS",
                    false
                )
            ) {
                val sevenPillarId =
                    media.sevenPillars?.toTypedArray() as Array<String?>?
                if (!sevenPillarId.isNullOrEmpty()) {
                    sevenPillars = ArrayList()
                    for (pillarId in sevenPillarId) {
                        sevenPillars.add(OutcomeEntity(pillarId))
                    }
                    update7PillarsCount()
                }
            }
            if (PrefsStore.INSTANCE.getBoolean(
                    "PREF_CONFIG_UPLOAD_OPTIONS_KBC",
                    false
                )
            ) {
                val kgbId = media.koolkidz?.toTypedArray()
                if (!kgbId.isNullOrEmpty()) {
                    koolKidz = ArrayList()
                    for (koolkidzId in kgbId) {
                        koolKidz.add(OutcomeEntity(koolkidzId))
                    }
                    updateKbcCount()
                }
            }
            if (PrefsStore.INSTANCE.getBoolean(
                    "PREF_CONFIG_FEATURE_HASH_TAG",
                    false
                )
            ) {
                // Hash tags keep the value in the tag field, and child goals (below) in the
                // outcome field, rather than using the id constructor.
                val tagIds = media.customTags
                if (!tagIds.isNullOrEmpty()) {
                    hashTags = ArrayList()
                    for (tagId in tagIds) {
                        val hashTag = OutcomeEntity()
                        hashTag.tag = tagId
                        hashTags.add(hashTag)
                    }
                    updateHashTagCount()
                }
            }
            if (!media.childrenGoals.isNullOrEmpty()) {
                childGoals = ArrayList()
                for (goalId in media.childrenGoals) {
                    val outcomeEntity = OutcomeEntity()
                    outcomeEntity.outcome = goalId
                    childGoals.add(outcomeEntity)
                }
                updateGarnoToCount()
            }
            if (PrefsStore.INSTANCE.getBoolean(
                    "PREF_CONFIG_UPLOAD_TAG_PORTFOLIO",
                    false
                )
            ) {
                if (media.portfolio != null) {
                    applyPortfolio(media.portfolio)
                }
            }
            if (PrefsStore.INSTANCE.getBoolean(
                    "PREF_CONFIG_CURRICULUM_PROGRAM_FEATURE",
                    false
                )
            ) {
                updateProgramCount(media.program)
            }
            // The calendar icon is offered only when editing an existing post.
            upload_imv_calendar.visibility = View.VISIBLE
            upload_imv_calendar.setOnClickListener(
                UploadOptionListener(this, 0)
            )
        } else {
            // MODE "NEW" Media
            val postDraft = PrefsStore.INSTANCE.getString("pref_post_draft_text", "")
            val postDraftTitle = PrefsStore.INSTANCE.getString("pref_post_draft_title", "")
            val draftStart = PrefsStore.INSTANCE.getString("pref_post_draft_start", "")
            val draftEnd = PrefsStore.INSTANCE.getString("pref_post_draft_end", "")
            val draftDate = PrefsStore.INSTANCE.getString("pref_post_draft_observation_date", "")
            val draftEvaluation = PrefsStore.INSTANCE.getString("pref_post_draft_evaluation", "")
            val draftWhereToNext = PrefsStore.INSTANCE.getString("pref_post_draft_where_to_next", "")
            val draftFollowUp = PrefsStore.INSTANCE.getString("pref_post_draft_follow_up", "")
            val draftPortfolio = PrefsStore.INSTANCE.getString("pref_post_draft_portfolio", "")
            upload_edt_text.setText(postDraft)
            upload_edt_post_title.setText(postDraftTitle)
            upload_edt_start.setText(draftStart)
            upload_edt_end.setText(draftEnd)
            upload_edt_date.setText(draftDate)
            upload_edt_evaluation.setText(draftEvaluation)
            upload_edt_where_to_next.setText(draftWhereToNext)
            upload_edt_follow_up_date.setText(draftFollowUp)
            applyPortfolio(draftPortfolio)
        }
        // Moves the caret to the end of the title text; this assumes getText is not null.
        upload_edt_post_title.setSelection(upload_edt_post_title.text!!.length)
    }

    /**
     * Chooses between plain-post mode (upload_edt_text and post title) and observation mode
     * (upload_sv_obs and its fields) from the portfolio tag. Empty or "parent" user types return
     * at once, so their tag keeps its earlier value. An empty tag means plain mode with counter 0.
     * The story, add-portfolio and "Portfolio" tags keep plain mode with counter 1. Any other tag
     * switches to observation mode with counter 1.
     */
    fun applyPortfolio(tag: String?) {
        val userType =
            PrefsStore.INSTANCE.getString("pref_user_type", "")
        val isCollectEducator = userType.isEmpty()
                || userType.equals(
            "parent",
            ignoreCase = true
        )
        if (isCollectEducator) {
            return
        }
        if (tag.isNullOrEmpty()) {
            upload_edt_text.visibility = View.VISIBLE
            upload_sv_obs.visibility = View.GONE
            upload_edt_post_title.visibility = View.VISIBLE
            upload_tv_portfolio.setText(R.string.zero)
        } else if (tag == getString(R.string.portfolio_story) ||
            tag == getString(R.string.portfolio_add_portfolio) ||
            tag == "Portfolio"
        ) {
            upload_tv_portfolio.text = "1"
            if (!isEditing) {
                // Only for new posts: when coming back from observation mode, the observation text
                // and title are copied into the plain fields so nothing typed is lost.
                if (upload_edt_text.getVisibility() == View.GONE) {
                    upload_edt_text.setVisibility(View.VISIBLE)
                    upload_edt_post_title.setVisibility(View.VISIBLE)
                    upload_sv_obs.setVisibility(View.GONE)
                    upload_edt_text.setText(upload_edt_observation.text)
                    upload_edt_post_title.setText(upload_edt_title.text)
                }
            }
        } else {
            upload_tv_portfolio.text = "1"
            upload_edt_text.visibility = View.GONE
            upload_edt_post_title.visibility = View.GONE
            upload_sv_obs.visibility = View.VISIBLE
            // When editing, the observation fields come from the post. If it has no observation
            // text, the plain text and title are moved over instead, so a plain post can become an
            // observation.
            if (isEditing) {
                upload_edt_evaluation.setText(media.evaluation)
                upload_edt_where_to_next.setText(media.whereToNext)
                upload_edt_date.setText(media.obDate)
                upload_edt_start.setText(media.obStart)
                upload_edt_end.setText(media.obEnd)
                upload_edt_follow_up_date.setText(media.followUpDate)
                if (!media.observation.isNullOrEmpty()) {
                    upload_edt_observation.setText(media.observation)
                    upload_edt_title.setText(media.title)
                } else {
                    upload_edt_observation.setText(upload_edt_text.text)
                    upload_edt_title.setText(upload_edt_post_title.text)
                }
            } else {
                upload_edt_observation.setText(upload_edt_text.text)
                upload_edt_title.setText(upload_edt_post_title.text)
            }
        }
        // The add-portfolio menu text is stored as the tag "Portfolio", which then matches the
        // plain-mode branch on the next call; any other tag is stored unchanged.
        if (tag == getString(R.string.portfolio_add_portfolio)) {
            upload_tv_portfolio.tag = "Portfolio"
            updateAnnouncementVisibility()
        } else {
            upload_tv_portfolio.tag = tag
            updateAnnouncementVisibility()
        }
    }

    override fun getLayoutResId(): Int {
        // Sets the window to resize for the keyboard before the layout id is returned.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return R.layout.activity_upload
    }

    /**
     * The required-text check applies only to plain mode: when the observation section is visible,
     * an empty upload_edt_text does not stop the upload.
     */
    override fun openReportListing() {
        if (!AppUtils.validateRequired(upload_edt_text) && upload_sv_obs.visibility != View.VISIBLE) {
            return
        }
        MediaUploader().checkMediaSizes(mediaList, object : SizeCheckCallback {
            override fun onSizeChecked(isValidate: Boolean, msgResId: Int) {
                // A positive message id means the size check has something to report. The dialog
                // gets a cancel button only when isValidate is true, and ActivityConfirmListener
                // receives that flag. A message id of 0 or less uploads straight away.
                if (msgResId > 0) {
                    AppUtils.showDialog(
                        this@UploadActivity,
                        getString(R.string.title_upload),
                        getString(msgResId),
                        getString(R.string.ok),
                        if (isValidate) getString(R.string.cancel) else "",
                        ActivityConfirmListener(isValidate, this@UploadActivity),
                        if (isValidate) DialogInterface.OnClickListener { dialog, _ ->
                            dialog?.dismiss()
                        } else null,
                        false
                    )
                    return
                }
                uploadPost()
            }
        })
    }

    // Clears the fields of the unused mode, then hands the post to the upload service
    private fun uploadPost() {
        // A non-empty id means the existing post is updated. Extend mode and new posts send "" and
        // so create a post.
        val enterRoomId = if (isEditing && !extendMode) {
            media.id
        } else {
            ""
        }
        // The fields of the hidden mode are cleared so params carries only one mode's content.
        // With watched fields, these setText calls also pass through DraftTextWatcher.
        if (upload_edt_text.visibility == View.GONE) {
            upload_edt_text.setText("")
            upload_edt_post_title.setText("")
        } else {
            upload_edt_date.text = ""
            upload_edt_end.text = ""
            upload_edt_start.text = ""
            upload_edt_title.setText("")
            upload_edt_evaluation.setText("")
            upload_edt_observation.setText("")
            upload_edt_where_to_next.setText("")
            upload_edt_follow_up_date.text = ""
        }
        val presenter = viewModel
        val postText = upload_edt_calendar.text.toString()
        val isPrivate = upload_cb_private.isChecked
        // Announcement counts only when the checkbox is both visible and checked. Private posts or
        // a portfolio tag hide it (see updateAnnouncementVisibility), so a stale tick is ignored.
        val isAnnouncement = upload_cb_announcement.isVisible && upload_cb_announcement.isChecked
        val isDraft = upload_imv_draft.isVisible
        val isNoCommenting = upload_cb_comment_off.isChecked
        // Order matters to the receiver: index 0 is the post text, 2 the tagged child ids, 4 the
        // portfolio tag, 6 to 13 the observation fields, 19 the post title and 20 the related id.
        val params = arrayOf(
            upload_edt_text.text.toString(),
            childNames,
            upload_tv_tag.tag as String,
            learningIds,
            upload_tv_portfolio.tag as String,
            nqsIds,
            upload_edt_title.text.toString(),
            upload_edt_date.text.toString(),
            upload_edt_start.text.toString(),
            upload_edt_end.text.toString(),
            upload_edt_observation.text.toString(),
            upload_edt_evaluation.text.toString(),
            upload_edt_where_to_next.text.toString(),
            upload_edt_follow_up_date.text.toString(),
            theoristIds,
            milestoneIds,
            principleIds,
            mtopOutcomeIds,
            kindyOutcomeIds,
            upload_edt_post_title.getText().toString(),
            if (upload_rl_related.visibility == View.VISIBLE) relatedId
                ?: "" else ""
        )
        // Both cancel flags are cleared before the service starts, so an earlier cancellation does
        // not stop this upload.
        presenter.cancelled = false
        // The receiver is built with a Handler on the main looper, and its listener holds every
        // value needed to finish the post after the media is sent.
        val listener = UploadResultReceiver(
            Handler(
                Looper.getMainLooper()
            )
        )
        listener.listener = UploadResultHandler(
            presenter,
            enterRoomId,
            postText,
            isPrivate,
            isAnnouncement,
            isDraft,
            isNoCommenting,
            phoenixCups,
            aboriginalWays,
            hashTags,
            sevenPillars,
            koolKidz,
            staffUsers,
            programs,
            childGoals,
            gridType ?: "",
            params
        )
        (presenter.view as UploadCallback?)?.showProgress()
        // start service
        FileUploadService.cancelled = false
        val intent =
            Intent(
                this,
                FileUploadService::class.java
            )
        // The service gets the tagged child ids (params[2]), the receiver and the media list; the
        // MediaEntity list travels as a Serializable extra.
        intent.putExtra(
            "intent_upload_service_ids",
            params[2]
        )
        intent.putExtra(
            "intent_upload_service_receiver",
            listener
        )
        intent.putExtra(
            "intent_upload_service_medias",
            mediaList as Serializable?
        )
        startService(intent)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.title_upload)
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_left).setImageResource(
            R.drawable.ic_action_back
        )
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).setImageResource(
            R.drawable.ic_action_send
        )
    }

    /**
     * Guarded by isAdded, so repeated calls don't add the same dialog fragment twice.
     */
    override fun showProgress() {
        if (!presenter2.isAdded) {
            presenter2.show(supportFragmentManager, "")
        }
    }

    /**
     * Any exception from dismiss is ignored, for example when the dialog was never shown.
     */
    override fun hideProgress() {
        try {
            presenter2.dismiss()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Back press also lands here, so leaving the screen always asks for confirmation through
     * DialogClickListener first.
     */
    override fun hideKeyboardAndFinish() {
        val title = getString(
            R.string.title_upload
        )
        val message = getString(R.string.cancel_post)
        val positiveButtonName = getString(R.string.ok)
        val negativeButtonName = getString(
            R.string.cancel
        )
        AppUtils.showDialog(
            this,
            title,
            message,
            positiveButtonName,
            negativeButtonName,
            DialogClickListener(this),
            null,
            true
        )
    }

    override fun onProgress(progress: Int) {
        presenter2.setProgress(progress)
    }

    /**
     * On success the shared child list and stored drafts are cleared, and MainActivity starts as a
     * fresh task. On failure an edit always shows update_fails; otherwise the given message is
     * shown, or upload_fails when it is empty.
     */
    override fun onResult(success: Boolean, message: String?) {
        hideProgress()
        if (success) {
            UserListHolder.users.clear()
            showMessage(R.string.msg_post_success)
            viewModel.clearPostDrafts()
            val intent = Intent(this, MainActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            showAdsIfEnabled()
            finish()
        } else {
            showError(
                when {
                    isEditing -> getString(R.string.update_fails)
                    !message.isNullOrEmpty() -> message
                    else -> getString(R.string.upload_fails)
                }
            )
        }
    }

    fun updateGarnoToCount() {
        upload_tv_child_goal.text = childGoals.size.toString()
    }

    fun updateHashTagCount() {
        upload_tv_hash_tag.text = hashTags.size.toString()
    }

    fun updateKbcCount() {
        upload_tv_kbc.text = koolKidz.size.toString()
    }

    fun update7PillarsCount() {
        upload_tv_7_pillars.text = sevenPillars.size.toString()
    }

    /**
     * Stores the list and shows its size. Null and empty lists both show the zero resource, which
     * is what a cancelled request 106 produces.
     */
    fun updateProgramCount(programs: ArrayList<DiaryEntity>?) {
        this.programs = programs
        if (this.programs.isNullOrEmpty()) {
            upload_tv_program.setText(R.string.zero)
        } else {
            upload_tv_program.text = programs?.size.toString()
        }
    }

    /**
     * The related row is forced visible only in extend or edit mode; otherwise refreshTagList
     * controls it.
     */
    fun updateRelatedText() {
        if (relatedId.isNullOrEmpty()) {
            upload_tv_related.setText(R.string.zero)
        } else {
            upload_tv_related.setText(R.string.one)
            if (extendMode || isEditing) {
                upload_rl_related.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Starts the picker from upload_edt_date parsed as yyyy-MM-dd. An empty or unparsable value
     * falls back to today, and any parse exception is ignored. The chosen date goes to
     * DatePickerListener with the given view.
     */
    fun showDatePicker(textView: TextView?) {
        val currentDateString =
            upload_edt_date.text.toString().trim { it <= ' ' }
        val calendar = Calendar.getInstance()
        if (currentDateString.isNotEmpty()) {
            try {
                val sdf =
                    SimpleDateFormat("yyyy-MM-dd", Locale.US)
                calendar.time = sdf.parse(currentDateString)!!
            } catch (ignored: Exception) {
            }
        }
        val datePickerDialog =
            DatePickerDialog(
                this,
                DatePickerListener(
                    textView
                ),
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH]
            )
        datePickerDialog.setTitle("Select Date")
        datePickerDialog.show()
    }

    fun showPortfolioMenu() {
        PopupMenu(this, upload_rl_portfolio).apply {
            setOnMenuItemClickListener(OptionMenuListener(this@UploadActivity))
            inflate(R.menu.upload_portfolio)
            show()
        }
    }

    /**
     * Rebuilds the id and name strings from UserListHolder. dot starts empty and then becomes ",
     * ", trimmed to "," for ids. For example, users (7, Ann) and (9, Ben) give tag "7,9" and
     * childNames "Ann, Ben". With an empty list both become "" and the counter shows zero.
     */
    fun refreshTagList() {
        val sbIds = StringBuilder()
        val sbNames = StringBuilder()
        if (UserListHolder.users.size != 0) {
            var dot = ""
            for (user in UserListHolder.users) {
                sbIds.append(dot.trim { it <= ' ' }).append(user.id)
                sbNames.append(dot).append(user.name)
                dot = ", "
            }
            upload_tv_tag.setText(UserListHolder.users.size.toString())
            val userType =
                PrefsStore.INSTANCE.getString("pref_user_type", "")
            // The related and child goal rows appear only for a non-empty, non-"parent" user type.
            // They are hidden again on an empty list, except in extend or edit mode.
            if (userType.isNotEmpty() && !userType
                    .equals(
                        "parent",
                        ignoreCase = true
                    )
            ) {
                upload_rl_related.visibility = View.VISIBLE
                upload_rl_child_goal.visibility = View.VISIBLE
            }
        } else {
            upload_tv_tag.setText(R.string.zero)
            if (!extendMode && !isEditing) {
                upload_rl_related.visibility = View.GONE
                upload_rl_child_goal.visibility = View.GONE
            }
        }
        childNames = sbNames.toString()
        upload_tv_tag.tag = sbIds.toString()
    }

    /**
     * Parses the current text as HH:mm, for example "14:05" gives hour 14 and minute 5. On a
     * ParseException it starts from the current time. The dialog uses the 24-hour clock.
     */
    fun showTimePicker(textView: TextView) {
        val currentTimeString = textView.text.toString().trim { it <= ' ' }
        val calendar = Calendar.getInstance()
        if (
            currentTimeString.isNotEmpty()) {
            try {
                val sdf =
                    SimpleDateFormat("HH:mm", Locale.US)
                calendar.time = sdf.parse(currentTimeString)!!
            } catch (e: ParseException) {
            }
        }
        val timePickerDialog =
            TimePickerDialog(
                this,
                TimeSetTextListener(
                    textView
                ),
                calendar[Calendar.HOUR_OF_DAY],
                calendar[Calendar.MINUTE],
                true
            )
        timePickerDialog.setTitle("Select Time")
        timePickerDialog.show()
    }

    /**
     * Hides the soft keyboard from whichever view has focus when the screen pauses.
     */
    override fun onPause() {
        super.onPause()
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A non-OK result is ignored, except for 106, where it clears the program selection.
        if (resultCode != RESULT_OK) {
            if (requestCode == 106) {
                updateProgramCount(null)
            }
            return
        }
        when (requestCode) {
            101 -> {
                refreshTagList()
            }
            102 -> {
                // Request 102 returns the tag id strings; a missing extra becomes "". The
                // aboriginal and Phoenix lists change only when returned. This branch assumes data
                // is not null.
                nqsIds = data!!.getStringExtra("intent_upload_tagging_nqs") ?: ""
                learningIds = data.getStringExtra("intent_upload_tagging_learning") ?: ""
                theoristIds =
                    data.getStringExtra("intent_upload_tagging_theorists") ?: ""
                principleIds = data.getStringExtra(
                    "intent_upload_tagging_principles"
                ) ?: ""
                milestoneIds = data.getStringExtra(
                    "intent_upload_tagging_milestones"
                ) ?: ""
                mtopOutcomeIds = data.getStringExtra("intent_upload_tagging_mtop") ?: ""
                kindyOutcomeIds = data.getStringExtra("intent_upload_tagging_qld") ?: ""
                val aboriginals = data.getSerializableExtra(
                    "intent_upload_tagging_aboriginal"
                ) as ArrayList<OutcomeEntity>?
                if (aboriginals != null) {
                    aboriginalWays = aboriginals
                }
                val phoenixCup = data.getSerializableExtra("intent_upload_phoenix_cups") as ArrayList<OutcomeEntity>?
                if (phoenixCup != null) {
                    phoenixCups = phoenixCup
                }
                updateTaggingCount()
            }
            105 -> {
                val kbcs = data?.getSerializableExtra("intent_tag_people") as ArrayList<OutcomeEntity>?
                if (kbcs != null) {
                    koolKidz = kbcs
                    updateKbcCount()
                }
            }
            106 -> updateProgramCount(
                data!!.getSerializableExtra(
                    "intent_program_for_upload"
                ) as ArrayList<DiaryEntity>?
            )
            108 -> {
                // The media picker replaces the list and grid type; a null list shows "0". The tag
                // list is also refreshed.
                mediaList = data!!.getSerializableExtra("intent_injury_media") as MutableList<MediaEntity>?
                gridType = data.getStringExtra("intent_injury_grid_type")
                upload_tv_pic.text = mediaList?.size?.toString() ?: "0"
                refreshTagList()
            }
            109 -> {
                val sevenPillars = data?.getSerializableExtra("intent_tag_people") as ArrayList<OutcomeEntity>?
                if (sevenPillars != null) {
                    this.sevenPillars = sevenPillars
                    update7PillarsCount()
                }
            }
            110 -> {
                val hashTags = data?.getSerializableExtra("intent_tag_people") as ArrayList<OutcomeEntity>?
                if (hashTags != null) {
                    this.hashTags = hashTags
                    updateHashTagCount()
                }
            }
            111 -> {
                // The related id is taken as returned, possibly null, which updateRelatedText
                // shows as zero.
                relatedId = data!!.getStringExtra("intent_tag_people")
                updateRelatedText()
            }
            112 -> {
                staffUsers = data?.getSerializableExtra("intent_tag_people") as List<UserEntity>?
                if (staffUsers.isNullOrEmpty()) {
                    upload_tv_staff.setText(R.string.zero)
                } else {
                    upload_tv_staff.text = staffUsers!!.size.toString()
                    // Tagging any staff forces the post to private.
                    upload_cb_private.isChecked = true
                }
            }
            113 -> {
                val goals = data?.getSerializableExtra("intent_tag_people") as ArrayList<OutcomeEntity>?
                if (goals != null) {
                    childGoals = goals
                    updateGarnoToCount()
                }
            }
        }
    }

    /**
     * Adds the parts in each id string to the aboriginal and Phoenix list sizes. For example,
     * nqsIds "1,2", principleIds "a;b;c" and one aboriginal entry give 2 + 3 + 1 = 6.
     */
    fun updateTaggingCount() {
        var total = countParts(nqsIds,",") + countParts(learningIds,",") + countParts(theoristIds,",") +
                countParts(principleIds,";") + countParts(milestoneIds,",") + countParts(mtopOutcomeIds,",") +
                countParts(kindyOutcomeIds,";")
        total += aboriginalWays.size + phoenixCups.size
        upload_tv_tagging.text = total.toString()
    }

    /**
     * An empty string counts 0; otherwise the count is the split size, so "x" is 1 and "1," is 2.
     */
    private fun countParts(text: String, separator: String): Int = if (text.isNotEmpty()) text.split(separator).size else 0

    // Inner class for draft auto-save functionality
    inner class DraftTextWatcher(private val view: TextView) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            when (view.id) {
                R.id.upload_edt_text, R.id.upload_edt_observation -> saveDraftField("pref_post_draft_text", s.toString())
                R.id.upload_edt_title, R.id.upload_edt_post_title -> saveDraftField("pref_post_draft_title", s.toString())
                R.id.upload_edt_start -> saveDraftField("pref_post_draft_start", s.toString())
                R.id.upload_edt_end -> saveDraftField("pref_post_draft_end", s.toString())
                R.id.upload_edt_date -> saveDraftField("pref_post_draft_observation_date", s.toString())
                R.id.upload_edt_evaluation -> saveDraftField("pref_post_draft_evaluation", s.toString())
                R.id.upload_edt_where_to_next -> saveDraftField("pref_post_draft_where_to_next", s.toString())
                R.id.upload_edt_follow_up_date -> saveDraftField("pref_post_draft_follow_up", s.toString())
            }
        }
    }

    // Helper method to save draft fields
    private fun saveDraftField(prefKey: String, value: String) {
        if (!isEditing) {
            PrefsStore.INSTANCE.putString(prefKey, value)
        }
    }

    /**
     * The announcement checkbox is hidden when the post is private or has any portfolio tag, and
     * shown otherwise. This requires the tag to be a String.
     */
    fun updateAnnouncementVisibility() {
        val tagText = upload_tv_portfolio.tag as String
        upload_cb_announcement.visibility = when {
            upload_cb_private.isChecked -> View.GONE
            tagText.isNotEmpty() -> View.GONE
            else -> View.VISIBLE
        }
    }

    override fun onBackPressed() {
        hideKeyboardAndFinish()
    }

    // Inner class for double-tap gesture
    inner class DoubleTapDraftListener: GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(event: MotionEvent): Boolean {
            val view: View = findViewById(R.id.upload_imv_draft)
            view.visibility = if (view.isVisible) View.GONE else View.VISIBLE
            return true
        }
    }

    /**
     * submitUpload lets code outside the class run the private uploadPost.
     */
    companion object {
        const val ZERO = 0

        /** The size-check dialog was confirmed: the post goes to the upload service. */
        @JvmStatic
        fun submitUpload(activity: UploadActivity) = activity.uploadPost()
    }
}
