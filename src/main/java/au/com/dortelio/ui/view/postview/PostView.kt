/*
 * Renders one timeline post as a compound view and turns taps on its parts into navigation,
 * dialogs, likes, poll votes and network requests. A caller must first call setMedia, which stores
 * the activity, post, row position and listener in lateinit fields and then fills the child views
 * from the post and the shared preferences; onClick, onItemClick and the poll handlers read those
 * fields afterwards. Post text is cut at achievement markers into several link-aware text views,
 * and the post's media links are joined into one comma-separated mediaUrl that the media widgets
 * and the preview screen index by position. Poll options feed both a radio group and
 * pollChartData, which the result dialog turns into percentage bars. Results from helpers come
 * back through the PostActionListener methods, most of which are passed straight on to the
 * caller's listener.
 */
package au.com.dortelio.ui.view.postview

import app.adapter.LikesAdapter
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.util.AttributeSet
import android.util.Patterns
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.PollResultEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.documents.details.DocumentDetailActivity
import au.com.dortelio.ui.eventdetail.EventDetailActivity
import au.com.dortelio.ui.excursion.ExcursionActivity
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.programdetails.ProgramDetailActivity
import au.com.dortelio.ui.timelinepdf.TimelinePdfViewActivity
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomRadioButton
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.HomeColorView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.barchart.BarChart
import au.com.dortelio.ui.view.pagermediaview.PagerMediaView
import au.com.dortelio.ui.view.thumbmediaview.CustomGridMediaView
import au.com.dortelio.ui.view.thumbmediaview.ThumbMediaView
import chart.bar.BarChartModel
import chart.bar.BarHeightCallback
import chart.bar.BarSelectCallback
import chart.bar.LayoutReadyListener
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.presenter3.CallbackDispatcher
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import media.MediaClickListener
import app.media2.OptionMenuListener
import app.mvp.BaseView
import app.attendance.CheckedChangeListener
import app.attendance.EditorActionListener
import app.post2.EmailSpan
import app.post2.FocusListener
import app.post2.LinkSpan
import app.post2.PhoneSpan
import app.post2.PostActionListener
import app.post2.SpanFormatter
import app.ui.misc.RecyclerViewSetup
import app.childcare.api.ApiHelper
import app.childcare.api.AppNavigator
import app.childcare.api.AppUtils
import app.childcare.api.Converter
import app.childcare.api.PrefsStore
import app.childcare.api.UserPrefs
import app.presenter2.ResultHandler
import java.util.regex.Pattern
import kotlin.math.round

/**
 * Acts as its own click listener, as the MediaClickListener handed to the media widgets and as the
 * PostActionListener passed to helpers, so one instance receives its post's callbacks and relays
 * most of them to callback.
 */
class PostView : RelativeLayout, View.OnClickListener, MediaClickListener, PostActionListener {
    constructor(context: Context) : super(context)
    /**
     * Formatter used for style spans, truncation and likes; it is a val, so one instance serves
     * every bind of this view.
     */
    val postHelper = SpanFormatter()
    /**
     * Bars for the poll result dialog, one per option with text plus one for the other answer, in
     * the order addPollOption is called; setMedia clears it before refilling, and the dialog
     * overwrites each barValue when it opens.
     */
    val pollChartData = ArrayList<BarChartModel>()
    constructor(
        context: Context, attributeSet: AttributeSet?
    ) : super(context, attributeSet)

    constructor(
        context: Context, attributeSet: AttributeSet?, defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr)

    /**
     * Public wrapper over findViewById, so code outside the class can look up children of the
     * inflated layout.
     */
    fun findChildViewById(id: Int): View? = findViewById(id)

    /**
     * Inflates one text view for a piece of post text, marks emails, phone numbers and web links
     * as clickable spans, applies the formatter's style spans and strips their edge characters,
     * then appends the view to mLlPost. When marker is non-empty a one-pixel-high HomeColorView
     * built from it follows the text. activity and mediaUrl must already be set by setMedia.
     */
    @SuppressLint("InflateParams")
    fun addLinkedText(inputText: String, mLlPost: LinearLayout, marker: String?) {
        val mLinkTextView = LayoutInflater.from(context)
            .inflate(R.layout.layout_item_home_post, null, false) as TextView
        // Read once here because lateinit properties throw if setMedia has not run; every span
        // below gets these same values.
        val activity: BaseActivity = this.activity
        val currentMediaUrl: String = mediaUrl
        // Without LinkMovementMethod the text view would not pass taps on to the clickable spans
        // set below.
        mLinkTextView.movementMethod = LinkMovementMethod.getInstance()
        val spannableString = SpannableStringBuilder(inputText)
        Pattern.compile("").matcher(inputText)
        val emailMatcher = Patterns.EMAIL_ADDRESS.matcher(inputText)
        while (emailMatcher.find()) {
            // DEFAULT_VALUE is 0, so group(0) is the whole match.
            val email = emailMatcher.group(DEFAULT_VALUE)
            if (!email.isNullOrEmpty()) {
                val emailSpan = EmailSpan(activity, email)
                // Span bounds come from inputText; they line up with the builder because nothing
                // is inserted or removed until the style step further down.
                spannableString.setSpan(
                    emailSpan,
                    emailMatcher.start(), emailMatcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        Pattern.compile("").matcher(inputText)
        val phoneMatcher = Patterns.PHONE.matcher(inputText)
        while (phoneMatcher.find()) {
            val phone = phoneMatcher.group(DEFAULT_VALUE)
            if (!phone.isNullOrEmpty()) {
                val phoneSpan = PhoneSpan(activity, phone)
                spannableString.setSpan(
                    phoneSpan,
                    phoneMatcher.start(), phoneMatcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // Emails, phone numbers and URLs are matched separately on the original text, so a run
        // that matches more than one pattern carries more than one span.
        val urlMatcher = Patterns.WEB_URL.matcher(inputText)
        while (urlMatcher.find()) {
            val url = urlMatcher.group(DEFAULT_VALUE)
            if (!url.isNullOrEmpty()) {
                // LinkSpan gets the post's whole joined media URL list as well as the matched
                // link.
                val linkSpan = LinkSpan(url, currentMediaUrl, activity)
                spannableString.setSpan(
                    linkSpan,
                    urlMatcher.start(), urlMatcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        val listBoldStyle = ArrayList<CharacterStyle>()
        // Kinds 1, 2 and 3 are applied in turn to the same builder and list; the loop below treats
        // every entry of listBoldStyle as a span set on spannableString and removes one character
        // at each end of it.
        postHelper.applySpans(activity, 1, spannableString, listBoldStyle)
        postHelper.applySpans(activity, 2, spannableString, listBoldStyle)
        postHelper.applySpans(activity, 3, spannableString, listBoldStyle)
        // Strip the marker characters around each styled span
        for (boldStyle in listBoldStyle) {
            // The start character is removed first and the end is read again afterwards, because
            // the builder shifts span offsets on replace. Example: a span over 4..10 becomes 4..9
            // after the first delete, so the second delete removes offset 8, which held the old
            // offset 9, the span's last character.
            spannableString.replace(
                spannableString.getSpanStart(boldStyle),
                spannableString.getSpanStart(boldStyle) + 1, ""
            )
            spannableString.replace(
                spannableString.getSpanEnd(boldStyle) - 1,
                spannableString.getSpanEnd(boldStyle), ""
            )

        }

        // Set as SPANNABLE so the spans stay clickable; taps on the view itself go to onClick,
        // which dispatches on its id.
        mLinkTextView.setText(spannableString, TextView.BufferType.SPANNABLE)
        mLlPost.addView(mLinkTextView)
        mLinkTextView.setOnClickListener(this)

        // setMedia passes the achievement text as marker for each piece cut before a marker and an
        // empty marker for the trailing text, so only the former get a separator view.
        if (!marker.isNullOrEmpty()) {
            val mView = HomeColorView(activity, marker)
            mView.setViewSet(HeightListener(mView))
            // Full width, one pixel high, with 2-pixel margins on every side.
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
            params.setMargins(2, 2, 2, 2)
            mView.layoutParams = params
            mLlPost.addView(mView)
        }
    }


    /**
     * Dispatches on the clicked view's id. Every click first reports the post id and tracks to
     * ApiHelper.postActivity, whatever the target, even clicks that only open a popup. It reads
     * media, activity, callback, position and mView, so setMedia must have run.
     */
    override fun onClick(v: View?) {
        ApiHelper.instance.postActivity(media.id, media.tracks)
        when (v?.id) {
            R.id.view_post_imv_custom_program -> {
                val userType =
                    PrefsStore.sharedPreferences?.getString(
                        "pref_user_type", ""
                    ) ?: ""
                // A non-empty user type other than parent (any case) only gets a snackbar; parents
                // and an unset type open the program details for media.programId.
                if (userType.isNotEmpty() && !userType.equals("parent", true)) {

                    val snackbar = Snackbar.make(
                        findViewById<ImageView>(R.id.view_post_imv_custom_program),
                        R.string.curriculum_program,
                        Snackbar.LENGTH_SHORT
                    )
                    snackbar.show()
                } else
                    AppNavigator.openProgramDetails(activity, media.programId)
            }
            R.id.view_post_imv_options -> {
                // Anchored below the tapped view; chosen items go to OptionMenuListener built with
                // this view.
                val popupMenu = PopupMenu(activity, v, Gravity.BOTTOM)
                popupMenu.setOnMenuItemClickListener(OptionMenuListener(this@PostView))
                popupMenu.inflate(R.menu.timeline_options)
                val menu = popupMenu.menu
                // Pin, edit, delete, extend and feedback items are shown or hidden below from the
                // staff type, user type, registered positions and the post's flags; items not
                // touched keep the visibility from the menu resource.
                val staffType = PrefsStore.sharedPreferences?.getString(
                        "pref_staff_type", ""
                    ) ?: ""
                var pinnedText = activity.getString(R.string.pin)
                val userType =
                    PrefsStore.sharedPreferences?.getString(
                        "pref_user_type", ""
                    ) ?: ""
                // Only non-parent users get the pin label and the extend rule. Among them an admin
                // may pin a post that is neither private nor a draft and may always unpin a pinned
                // one; other staff never see pin. Extend is hidden only for drafts.
                if (userType.isNotEmpty() && !userType.equals("parent", true)) {


                    if (media.isPinned) {
                        pinnedText = activity.getString(R.string.unpin)
                    }
                    menu.findItem(R.id.home_timeline_option_pin).title = pinnedText
                    if (staffType == "admin") {
                        menu.findItem(R.id.home_timeline_option_edit).isVisible = true
                        menu.findItem(R.id.home_timeline_option_pin).isVisible =
                            ((!media.isPrivate && !media.isDraft) || media.isPinned)
                    } else {
                        menu.findItem(R.id.home_timeline_option_pin).isVisible = false
                    }
                    menu.findItem(R.id.home_timeline_option_extend).isVisible =
                        !(media.isDraft)
                }

                // Whatever the user type, admins can edit and delete any post, while others get
                // both only on posts whose userId equals loggedUserId; a null userId never
                // matches.
                if (staffType == "admin") {
                    menu.findItem(R.id.home_timeline_option_edit).isVisible = true
                    menu.findItem(R.id.home_timeline_option_delete).isVisible = true
                } else {
                    if (media.userId != null) {
                        if (media.userId == loggedUserId) {
                            menu.findItem(R.id.home_timeline_option_edit).isVisible = true
                            menu.findItem(R.id.home_timeline_option_delete).isVisible = true
                        }
                    }
                }

                // pref_registered_positions is a comma list, so "RP,EL" splits into RP and EL and
                // passes; admins pass without it. Either way feedback appears only on posts not
                // made by a parent.
                if (staffType == "admin" ||
                    (PrefsStore.sharedPreferences?.getString(
                        "pref_registered_positions", ""
                    ) ?: "").split(",").contains("EL")
                ) {
                    if (!(media.isParent)) {
                        menu.findItem(R.id.home_timeline_option_provide_feedback).isVisible = true
                    }
                }
                // Feedback also appears on a non-parent post whose author is the logged user,
                // whose id is read again from preferences here.
                if (!(media.isParent)
                ) {
                    if (media.userId == (PrefsStore.sharedPreferences?.getString(
                            "pref_user_id", ""
                        ) ?: "")
                    ) {
                        menu.findItem(R.id.home_timeline_option_provide_feedback).isVisible = true
                    }
                }

                popupMenu.show()
            }
            R.id.view_post_tv_tag -> {
                // Both lists are required; setMedia shows the tag view only when children is
                // non-empty, and childrenIds must be non-null too or this throws.
                val children = media.children!!
                val childIds = media.childrenIds!!
                val users = ArrayList<UserEntity>()
                val header = UserEntity()
                header.isRoomObject = true
                header.roomName = activity.getString(R.string.tagged)
                // A room-style header row titled with the tagged label is placed first in the
                // dialog list.
                users.add(0, header)
                val names = children.split(",").toTypedArray()
                for (i in names.indices) {
                    val user = UserEntity()
                    var name = names[i]
                    val showFullName = PrefsStore.sharedPreferences?.getBoolean(
                        "PREF_CONFIG_SHOW_FULL_NAME_ON_TAG", false
                    ) ?: false
                    // Shorten to first name and last initial unless full names are configured
                    if (!showFullName) {
                        // Example: " Ava Grace Smith" trims to "Ava Grace Smith" and becomes "Ava
                        // G"; a single word stays whole. The preference is read again for each
                        // name.
                        val parts = names[i].trim { it <= ' ' }.split(" ").toTypedArray()
                        name = parts[0]
                        if (parts.size > 1 && parts[1].isNotEmpty()) {
                            name = name + " " + parts[1][0]
                        }
                    }
                    user.child = name
                    // Names and ids are paired by index; names past the end of childrenIds get a
                    // user with no childId.
                    if (i < childIds.size) {
                        user.childId = childIds[i]
                    }
                    users.add(user)
                }
                val builder = AlertDialog.Builder(activity)
                val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_likes, null)
                val recyclerView =
                    dialogView.findViewById<RecyclerView>(R.id.dialog_likes_recycler_view)
                val layoutManager =
                    LinearLayoutManagerWrapper(activity, RecyclerView.VERTICAL, false)
                // The divider and layout manager are applied only when the recycler is found in
                // the dialog layout.
                if (recyclerView != null) {
                    RecyclerViewSetup.setupRecyclerView(
                        recyclerView, true, layoutManager, activity, R.drawable.divider_line
                    )
                }
                dialogView.findViewById<RecyclerView>(R.id.dialog_likes_recycler_view).adapter =
                    LikesAdapter(activity, users)
                builder.setCancelable(true)
                builder.setView(dialogView)
                val dialog = builder.create()
                // The OK button only dismisses; setCancelable(true) also lets the back key close
                // the dialog.
                dialogView.findViewById<CustomClickTextView>(R.id.dialog_likes_btn_ok)
                    .setOnClickListener { dialog.dismiss() }
                dialog.show()
            }
            R.id.view_post_tv_likes -> {
                // Liking is delegated with the row position, mView and this view as listener.
                postHelper.likePost(media, position, mView, this@PostView)
            }
            R.id.item_home_tv_post,
            R.id.view_post_lb_title,
            R.id.view_post_ll_post -> {
                // Text and title taps without a smartLink go straight to the caller. With one, its
                // screen picks the activity and the link id goes into the extra that screen reads;
                // an unmatched screen falls through to the same caller call as the no-link case.
                if (media.smartLink == null) {
                    callback.onMediaClicked(v!!, media, position)
                    return
                }
                when (media.smartLink!!.screen) {
                    "events" -> {
                        val intent = Intent(activity, EventDetailActivity::class.java)
                        intent.putExtra("intent_event_details", media.smartLink!!.id)
                        activity.startActivity(intent)
                        return
                    }
                    "newsletters" -> {
                        AppNavigator.openDocument(
                            activity,
                            media.smartLink!!.id, media.title
                        )
                        return
                    }

                    "documents" -> {
                        // Documents open with the link id under the curriculum program key and the
                        // staff extra set to 1.
                        activity.startActivity(
                            Intent(
                                activity,
                                DocumentDetailActivity::class.java
                            ).apply {
                                putExtra(
                                    "intent_curriculum_program_id",
                                    media.smartLink!!.id
                                )
                                putExtra(
                                    "intent_document_staff",
                                    1
                                )
                            }
                        )
                        return
                    }
                    "programming" -> {
                        // Program details open with the check and public-mode flags off.
                        activity.startActivity(
                            Intent(
                                activity,
                                ProgramDetailActivity::class.java
                            ).apply {
                                putExtra("intent_program_detail", media.smartLink!!.id)
                                putExtra("intent_program_show_check", false)
                                putExtra("intent_program_from_public_mode", false)
                            })
                        return
                    }
                    "excursion" -> {
                        // Excursions carry their id under the same program detail key used just
                        // above.
                        activity.startActivity(
                            Intent(
                                activity,
                                ExcursionActivity::class.java
                            ).apply {
                                putExtra(
                                    "intent_program_detail",
                                    media.smartLink!!.id
                                )
                            })
                        return
                    }
                }
                callback.onMediaClicked(v!!, media, position)
                return
            }
            R.id.view_post_imv_portfolio -> {


                // Shows media.portfolio in a focusable popup that outside touches can dismiss,
                // anchored below the tapped icon.
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_popup_post_portfolio, null)
                val title = view.findViewById<TextView>(R.id.popup_post_portfolio_tv_title)
                title.text = media.portfolio
                val popup = PopupWindow(context)
                popup.contentView = view
                popup.elevation = 10f
                popup.isFocusable = true
                popup.isOutsideTouchable = true
                popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                popup.showAsDropDown(v)
            }
            // Lists who viewed the post from media.tracks.
            R.id.view_post_btn_views -> {
                AppNavigator.showLikesDialog(
                    activity, media.tracks, null, activity.getString(R.string.viewed_by), null
                )
            }
            R.id.view_post_btn_info -> {
                // Three paths: no likes and no goals shows the dialog from the post alone; goals
                // with child ids fetch goals, zipped with likes when there are any; every other
                // case fetches only the likes. Example: likes = 3 with goals but empty childrenIds
                // takes the last path.
                if (media.likes == 0) {
                    if (media.childrenGoals.isNullOrEmpty()) {
                        AppNavigator.showLikesDialog(activity, null, media, null, null)
                        return
                    }
                }
                if (!media.childrenGoals.isNullOrEmpty() && !media.childrenIds.isNullOrEmpty()) {
                    val childrenIds = media.childrenIds
                    // The goals request carries token, staff id, centre id and the child id list,
                    // wrapped under childrenGoals; missing preferences are sent as empty strings.
                    val request = JsonObject()
                    request.addProperty(
                        "Token",
                        PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
                    )
                    request.addProperty(
                        "StaffId",
                        PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
                    )
                    request.addProperty(
                        "CentreId",
                        PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
                    )
                    request.add("ChildrenIds", Gson().toJsonTree(childrenIds))
                    val body = JsonObject()
                    body.add("childrenGoals", request)
                    // The request runs on the io scheduler and its result is observed on the main
                    // thread.
                    val goalsRequest = ApiClient().service.getChildrenGoals(body)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                    val likes = media.likes
                    // Progress is shown before the request starts, here and on the likes-only path
                    // below.
                    mView.showProgress()
                    if (likes != 0) {
                        // Combine children goals with the users who liked the post
                        Single.zip(goalsRequest, ApiHelper.getPostLikes(media.id), Converter.KIND_0)
                            .subscribe(ApiHelper.EntityFilterObserver(activity, mView, media))
                        return
                    }
                    // Without likes only the goals request is subscribed.
                    goalsRequest.subscribe(ApiHelper.EntityFilterObserver(activity, mView, media))
                    return
                }
                mView.showProgress()
                ApiHelper.getPostLikes(media.id)
                    .subscribe(ApiHelper.EntityFilterObserver(activity, mView, media))
            }
            R.id.view_post_poll_tv_result -> {
                // Recomputes poll percentages from media.pollResults each time the result dialog
                // opens, then adds one bar per entry of pollChartData to the dialog's chart.
                val builder = AlertDialog.Builder(activity)
                val view =
                    LayoutInflater.from(activity).inflate(R.layout.dialog_poll_result, null)
                view.findViewById<CustomTextView>(R.id.dialog_likes_lb_title)
                    .setText(R.string.poll_result)
                builder.setCancelable(true)
                builder.setView(view)
                // First pass counts votes: a result counts toward a bar when the bar's tag equals
                // the localized other label and the vote is empty, or when the vote equals the
                // bar's tag; && binds tighter than ||, so those are the only two cases.
                for (item in pollChartData) {
                    item.barValue = 0
                    for (option in media.pollResults!!) {
                        if (item.barTag == activity.getString(R.string.other) && option.vote.isEmpty() || option.vote == item.barTag) {
                            item.barValue = item.barValue + 1
                        }
                    }
                }
                for (item in pollChartData) {
                    // Second pass turns counts into whole percentages of all results, rounded to
                    // nearest: 2 votes of 3 give 66.67, shown as 67%. The bars need not add up to
                    // 100.
                    item.barValue =
                        round(item.barValue.toDouble() * 100 / media.pollResults!!.size).toInt()
                    item.setBarTextValue(item.barValue.toString() + "%")
                }

                // The dialog layout must contain the chart, or !! throws.
                view.findViewById<BarChart>(R.id.bar_chart)!!.let {
                    for (item in pollChartData) {
                        val size = it.bars.size
                        if (size <= it.bars.size)
                            it.bars.add(size, item)
                        // Orientation 0 sizes horizontal bars from verticalLayout's width; any
                        // other value sizes vertical bars from horizontalLayout's height. A height
                        // of 0 means the layout is not measured yet, so the bar is added from a
                        // global layout listener instead, with its index captured now as size.
                        if (it.orientation == 0) {
                            // Defer adding the bar until the layout has been measured
                            if (it.verticalLayout!!.height == 0)
                                it.verticalLayout?.apply {
                                    viewTreeObserver?.addOnGlobalLayoutListener(
                                        LayoutReadyListener(
                                            this,
                                            false, BarSelectCallback(it, size, item)
                                        )
                                    )
                                }
                            else
                                it.addHorizontalBar(size, it.verticalLayout!!.width, item)
                        } else {
                            if (it.horizontalLayout!!.height == 0)
                                it.horizontalLayout?.apply {
                                    viewTreeObserver?.addOnGlobalLayoutListener(
                                        LayoutReadyListener(
                                            this,
                                            true, BarHeightCallback(it, size, item)
                                        )
                                    )
                                }
                            else
                                it.addVerticalBar(
                                    size,
                                    it.horizontalLayout!!.height,
                                    item
                                )
                        }
                    }
                }
                val dialog = builder.create()
                dialog.show()
            }

            else -> {
                // Username, avatar, time and comment taps land here and go to the caller.
                callback.onMediaClicked(v!!, media, position)
            }
        }
    }

    /**
     * Post being shown; set by setMedia and changed by onPollResult when a new vote arrives.
     */
    lateinit var media: MediaEntity

    /**
     * Listener from setMedia that receives relayed clicks, errors, deletions, likes and poll
     * results.
     */
    lateinit var callback: PostActionListener

    /**
     * Id of the signed-in user from preferences, empty when unset; compared with media.userId for
     * edit and delete.
     */
    lateinit var loggedUserId: String

    /**
     * Row index of this post in the caller's list, handed back in callbacks; differs from the
     * media index onItemClick receives.
     */
    var position = 0

    /**
     * Backing field for activity; reading activity before setMedia throws.
     */
    lateinit var act: BaseActivity
    var activity: BaseActivity
        get() = act
        set(value) { act = value }

    /**
     * YouTube links from the post text followed by the post's own media URLs, comma separated;
     * onItemClick splits it and uses the tapped index, so its order must match what the media
     * widgets were given.
     */
    lateinit var mediaUrl: String


    /**
     * The activity cast to BaseView; used for showProgress and passed to likePost and
     * EntityFilterObserver.
     */
    lateinit var mView: BaseView

    /**
     * Binds the view to one post: stores the context fields, builds mediaUrl, picks the media
     * widget, fills header, counters and flags, rebuilds the text views and poll, then attaches
     * this as click listener to each tappable child. The text container, radio group and
     * pollChartData are cleared before refilling, so a second call does not stack old content.
     * canInteract false shortens the text and changes how an empty info button hides.
     */
    fun setMedia(
        act: BaseActivity,
        mediaEntity: MediaEntity,
        position: Int,
        canInteract: Boolean,
        callback: PostActionListener
    ) {
        this.activity = act
        this.position = position
        // The activity must also implement BaseView, or this cast throws ClassCastException.
        this.mView = act as BaseView
        this.media = mediaEntity
        this.callback = callback
        this.loggedUserId = PrefsStore.sharedPreferences?.getString(
                "pref_user_id", ""
            ) ?: ""

        val mendatory = media.post
        // Collects YouTube links from the post text: youtu.be/ID and youtube.com/watch?v=ID,
        // /embed/ID, /v/ID, /vi/ID or /user/NAME, with optional scheme and www or m prefix.
        // Example: "see youtu.be/ab_1 now" yields "youtu.be/ab_1"; several links are joined with
        // commas in text order.
        mediaUrl =
            if (mendatory.isNullOrEmpty()) "" else {
                var urls = ""
                var comma = ""
                val urlPattern = Pattern.compile(
                    "(?:http(?:s)?://)?(?:www\\.|m\\.)?" +
                            "(?:youtu\\.be/|youtube\\.com/(?:" +
                            "(?:watch)?\\?(?:.*&)?v(?:i)?=|(?:embed|v|vi|user)/))" +
                            "([a-zA-Z0-9\\-_])+"
                )
                val youTubeMatcher = urlPattern.matcher(mendatory)

                while (youTubeMatcher.find()) {
                    urls += comma + youTubeMatcher.group().trim()
                    comma = ","
                }
                urls
            }

        // A separator is needed only when both parts are non-empty.
        val comma = if (mediaUrl.isNotEmpty() && !media.mediaUrl.isNullOrEmpty()) "," else ""

        val additionalMedia = if (media.mediaUrl.isNullOrEmpty()) {
            ""
        } else {
            // Empty entries and literal "null" entries are dropped. Example: YouTube part
            // "youtu.be/ab" and mediaUrl "a.jpg,,null,b.png" give "youtu.be/ab,a.jpg,b.png".
            media.mediaUrl?.split(",")?.filter { it.isNotEmpty() && it != "null" }
                ?.joinToString(",")
        }

        // Concatenate processed media URL and additional media
        mediaUrl = mediaUrl + comma + additionalMedia

        // At most one media widget is shown: the grid when media.grid is set, else thumbnails or
        // pager by the timeline-type preference, which reads as thumbnails when unset; all three
        // hide when there is no URL.
        if (mediaUrl.isEmpty()) {
            findViewById<View>(R.id.view_post_ll_media_pager).visibility = View.GONE
            findViewById<View>(R.id.view_post_ll_media_thumb).visibility = View.GONE
            findViewById<View>(R.id.view_post_ll_media_grid).visibility = View.GONE
        } else {
            if (!media.grid.isNullOrEmpty()) {
                findViewById<CustomGridMediaView>(R.id.view_post_ll_media_grid).visibility =
                    View.VISIBLE
                findViewById<View>(R.id.view_post_ll_media_thumb).visibility = View.GONE
                findViewById<View>(R.id.view_post_ll_media_pager).visibility = View.GONE
                findViewById<CustomGridMediaView>(R.id.view_post_ll_media_grid).setMedia(
                    mediaUrl,
                    this,
                    media.grid!!
                )
            } else {
                findViewById<View>(R.id.view_post_ll_media_grid).visibility = View.GONE
                if (PrefsStore.sharedPreferences?.getBoolean("pref_setting_timeline_type", true) ?: true) {
                    findViewById<View>(R.id.view_post_ll_media_thumb).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_post_ll_media_pager).visibility = View.GONE
                    findViewById<ThumbMediaView>(R.id.view_post_ll_media_thumb).setMedia(mediaUrl, this)
                } else {
                    findViewById<View>(R.id.view_post_ll_media_thumb).visibility = View.GONE
                    findViewById<View>(R.id.view_post_ll_media_pager).visibility = View.VISIBLE
                    findViewById<PagerMediaView>(R.id.view_post_ll_media_pager).setMedia(
                        mediaUrl,
                        this
                    )
                }
            }
        }

        // Without tags the tag count hides and a spacer shows, and the staff-only label marks
        // private posts; with tags both labels hide.
        if (media.children.isNullOrEmpty()) {
            findViewById<View>(R.id.view_post_tv_tag).visibility = View.GONE
            findViewById<View>(R.id.view_post_v_empty).visibility = View.VISIBLE

            if (media.isPrivate) {
                findViewById<View>(R.id.view_post_tv_staff_only).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.view_post_tv_staff_only).visibility = View.GONE
            }
        } else {
            // Trailing empty entries are dropped before counting, so "a,b," counts 2, while
            // interior empty entries still count; the text is blank when the hide-count preference
            // is true.
            val tagChildren = media.children!!.split(",").dropLastWhile { it.isEmpty() }
            val cCount = tagChildren.size
            findViewById<View>(R.id.view_post_tv_tag).visibility = View.VISIBLE
            (findViewById<View>(R.id.view_post_tv_tag) as TextView).text =
                if (PrefsStore.sharedPreferences?.getBoolean(
                        "PREF_CONFIG_HIDE_CHILD_COUNT", false
                    ) == true
                ) "" else "$cCount"
            findViewById<View>(R.id.view_post_tv_staff_only).visibility = View.GONE
            findViewById<View>(R.id.view_post_v_empty).visibility = View.GONE
        }

        if (media.likes > 0) {
            val mLikes = media.likedBy
            val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
            // The like icon is filled only when likedBy holds the current user id.
            val isLiked = mLikes.isNullOrEmpty().not() && mLikes?.any { it == userId } ?: false
            findViewById<ImageButton>(R.id.view_post_btn_info).visibility = View.VISIBLE
            (findViewById<View>(R.id.view_post_tv_likes) as TextView).apply {
                text = java.lang.String.format("%s", media.likes)
                setCompoundDrawablesWithIntrinsicBounds(
                    if (isLiked) R.drawable.ic_action_liked else R.drawable.ic_action_like_border,
                    0,
                    0,
                    0
                )
            }
        } else {
            // Titles of program entries, skipping null or empty ones; they only decide whether the
            // info button has anything to show.
            val programTitles = ArrayList<String>()
            if (media.program != null)
                for (item in media.program!!) {
                    if (item.title.isNullOrEmpty())
                        continue
                    programTitles.add(item.title!!)
                }
            // With no likes the info button stays visible if any tag list or program title exists.
            // Otherwise it is GONE when canInteract is true and INVISIBLE, keeping its space, when
            // false.
            findViewById<ImageButton>(R.id.view_post_btn_info).visibility =
                    if (media.outcomes.isNullOrEmpty() &&
                        media.aboriginalWay.isNullOrEmpty() && media.nqs.isNullOrEmpty()
                        && media.koolkidz.isNullOrEmpty() && media.theorists.isNullOrEmpty() &&
                        media.devMilestones.isNullOrEmpty() && media.principles.isNullOrEmpty() &&
                        media.sevenPillars.isNullOrEmpty() && media.mtopOutcomesId.isNullOrEmpty()
                        && media.kindyOutcomes.isNullOrEmpty() && media.customTags.isNullOrEmpty()
                        && media.childrenGoals.isNullOrEmpty() && media.phoenixCups.isNullOrEmpty()
                        && programTitles.size <= 0
                    ) {
                        if (canInteract) View.GONE else View.INVISIBLE
                    } else View.VISIBLE
            (findViewById<View>(R.id.view_post_tv_likes) as TextView).apply {
                text = ""
                setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_action_like, 0, 0, 0
                )
            }
        }

        findViewById<View>(R.id.view_post_imv_options).visibility = View.VISIBLE
        // The views counter shows only to non-parent users, on posts with at least one track, when
        // canInteract is true; its listener is attached only in that case.
        if (!(AppUtils.isParent()) &&
                (!media.tracks.isNullOrEmpty()) && canInteract
        ) {
            findViewById<View>(R.id.view_post_btn_views).visibility = View.VISIBLE
            (findViewById<View>(R.id.view_post_btn_views) as TextView).text =
                media.tracks!!.size.toString()
            findViewById<View>(R.id.view_post_btn_views).setOnClickListener(this)
        } else {
            findViewById<View>(R.id.view_post_btn_views).visibility = View.GONE
        }

        // The custom program icon needs both the flag and a non-empty programId, which onClick
        // later opens.
        if (media.customProgram) {
            if (!media.programId.isNullOrEmpty()) {
                findViewById<ImageView>(R.id.view_post_imv_custom_program).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.view_post_imv_custom_program).visibility = View.GONE
            }
        } else {
            findViewById<ImageView>(R.id.view_post_imv_custom_program).visibility = View.GONE
        }

        if (media.title.isNullOrEmpty()) {
            findViewById<View>(R.id.view_post_lb_title).visibility = View.GONE
        } else {
            findViewById<View>(R.id.view_post_lb_title).visibility = View.VISIBLE
            (findViewById<View>(R.id.view_post_lb_title) as TextView).text = media.title
        }
        // Username
        (findViewById<View>(R.id.view_post_txt_username) as TextView).text = media.username
        // Time
        if (media.dateAdded != null) {
            (findViewById<View>(R.id.view_post_txt_time) as TextView).text =
                media.dateAdded!!.getTimeAgo(act)
        }
        // Comments
        if (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_COMMENTING", true) ?: true) {
            // Commenting is on unless the preference is false; a zero count shows as blank text.
            findViewById<View>(R.id.view_post_tv_comment).visibility = View.VISIBLE
            (findViewById<View>(R.id.view_post_tv_comment) as TextView).text =
                if (media.comments > 0) String.format("%s", media.comments) else ""
        } else {
            findViewById<View>(R.id.view_post_tv_comment).visibility = View.GONE
        }

        // The avatar role comes from whether the post was made by a parent.
        val role = if (media.isParent) "parent" else "staff"
        // Portfolio
        if (!media.portfolio.isNullOrEmpty()) {
            // The icon hides both for an empty portfolio and for the exact text Portfolio.
            if (media.portfolio != "Portfolio") {
                findViewById<View>(R.id.view_post_imv_portfolio).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.view_post_imv_portfolio).visibility = View.GONE
            }
        } else {
            findViewById<View>(R.id.view_post_imv_portfolio).visibility = View.GONE
        }
        // Draft
        findViewById<View>(R.id.view_post_imv_draft).visibility =
                if (media.isDraft) View.VISIBLE else View.GONE
        // Pinned
        if (media.isPinned) {
            // Pinned takes precedence: a pinned post hides the private icon even when it is
            // private.
            findViewById<View>(R.id.view_post_imv_private).visibility = View.GONE
            findViewById<View>(R.id.view_post_imv_pinned).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.view_post_imv_pinned).visibility = View.GONE
            findViewById<View>(R.id.view_post_imv_private).visibility =
                    if (media.isPrivate) View.VISIBLE else View.GONE
        }
        // Request Review
        findViewById<TextView>(R.id.view_post_tv_req).visibility =
                if (media.isReview) View.VISIBLE else View.GONE
        // Announcer
        findViewById<View>(R.id.view_post_imv_announcer).visibility =
                if (media.isAnnouncement) View.VISIBLE else View.GONE
        // Avatar
        if ((PrefsStore.sharedPreferences?.getString("PREF_CONFIG_FEATURE_LOGO", "-") ?: "-").isNotEmpty()
            && ((!media.userId.isNullOrEmpty() && media.userId == (PrefsStore.sharedPreferences?.getString(
                    "pref_centre_id", ""
                ) ?: "")) || media.userId.isNullOrEmpty())
        ) {
            // The feature logo replaces the author avatar when the logo preference is non-empty,
            // where an absent key or missing preferences read as "-", and the post's userId is
            // empty or equals the centre id.
            val logoUrl = AppUtils.getProxyImageUrl(
                PrefsStore.sharedPreferences?.getString(
                        "PREF_CONFIG_FEATURE_LOGO", "-"
                    ) ?: "-"
            )
            AppUtils.loadImage(
                context,
                findViewById<CircularImageView>(R.id.view_post_imv_avatar),
                logoUrl,
                null,
                null
            )
        } else {
            AppUtils.loadAvatar(
                context,
                findViewById<CircularImageView>(R.id.view_post_imv_avatar),
                media.userId,
                role,
                false
            )
        }

        // Full text is kept when canInteract is true or mediaType is menu; otherwise
        // postHelper.truncateText shortens it with the limit 35.
        val formattedText =
            if (media.post.isNullOrEmpty()) "" else {
                if (canInteract || (!media.mediaType.isNullOrEmpty() && media.mediaType == "menu"))
                    media.post!!
                else postHelper.truncateText(media.post!!, 35)
            }
        // Old text views and separators are removed first, so a second bind does not append to
        // them.
        findViewById<LinearLayout>(R.id.view_post_ll_post).removeAllViews()

        var currentText = formattedText

        // Matches achievement, a digit 0-4, any one character and 5, or achievement and a digit
        // 0-5. Example: "Hi achievement2 there" gives a view for "Hi " with a separator built from
        // achievement2, then a view for " there".
        val regex = "achievement[01234].5|achievement[012345]"
        val pattern = Pattern.compile(regex)
        val result = pattern.matcher(currentText)

        // Matches come from the original text while currentText shrinks; addTextUntilMarker
        // searches the remainder for each matched string, so pieces are added in text order.
        while (result.find()) {
            val stringToFind = result.group()
            currentText = addTextUntilMarker(
                currentText,
                findViewById(R.id.view_post_ll_post),
                stringToFind
            )
        }
        // Text after the last marker, or the whole text when there is none, gets no separator; an
        // empty remainder adds nothing.
        if (currentText.isNotEmpty())
            addLinkedText(currentText, findViewById(R.id.view_post_ll_post), "")
        // Cleared on every bind, including posts without a poll.
        pollChartData.clear()
        if (media.poll != null) {
            var pollResult: PollResultEntity? = null
            // The result button stays hidden until a vote by the current user is found.
            findViewById<TextView>(R.id.view_post_poll_tv_result).visibility = View.GONE
            if (!media.pollResults.isNullOrEmpty()) {
                val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
                // Latest vote of the logged user
                for (item in media.pollResults!!.reversed()) {
                    if (userId == item.userId) {
                        pollResult = item
                        findViewById<TextView>(R.id.view_post_poll_tv_result).visibility =
                            View.VISIBLE
                        break
                    }
                }
            }
            findViewById<View>(R.id.view_post_ll_poll).visibility = View.VISIBLE
            // The listener is detached before the buttons are rebuilt, so restoring the user's
            // earlier choice does not fire it and send a vote; it is attached again after the last
            // option.
            findViewById<RadioGroup>(R.id.view_post_rg_poll).setOnCheckedChangeListener(null)
            findViewById<RadioGroup>(R.id.view_post_rg_poll).removeAllViews()

            // Options a1 to a10 are added in order with their key as vote tag; empty texts add
            // neither a button nor a bar, so bars exist only for present options.
            addPollOption(media.poll!!.a1, "a1", result = pollResult)
            addPollOption(media.poll!!.a2, "a2", result = pollResult)
            addPollOption(media.poll!!.a3, "a3", result = pollResult)
            addPollOption(media.poll!!.a4, "a4", result = pollResult)
            addPollOption(media.poll!!.a5, "a5", result = pollResult)
            addPollOption(media.poll!!.a6, "a6", result = pollResult)
            addPollOption(media.poll!!.a7, "a7", result = pollResult)
            addPollOption(media.poll!!.a8, "a8", result = pollResult)
            addPollOption(media.poll!!.a9, "a9", result = pollResult)
            addPollOption(media.poll!!.a10, "a10", result = pollResult)
            // The other answer is added last and only when the poll allows it; with other false
            // the empty text adds nothing.
            addPollOption("", other = media.poll!!.other, result = pollResult)
            findViewById<RadioGroup>(R.id.view_post_rg_poll).setOnCheckedChangeListener(
                pollCheckListener
            )
        } else {
            findViewById<View>(R.id.view_post_ll_poll).visibility = View.GONE
        }
        // Listeners are set on every bind, even for views hidden above.
        findViewById<TextView>(R.id.view_post_poll_tv_result).setOnClickListener(this)
        findViewById<View>(R.id.view_post_imv_options).setOnClickListener(this)
        findViewById<View>(R.id.view_post_imv_custom_program).setOnClickListener(this)
        findViewById<View>(R.id.view_post_tv_likes).setOnClickListener(this)
        findViewById<View>(R.id.view_post_tv_comment).setOnClickListener(this)
        findViewById<View>(R.id.view_post_btn_info).setOnClickListener(this)
        findViewById<View>(R.id.view_post_tv_tag).setOnClickListener(this)
        findViewById<View>(R.id.view_post_txt_username).setOnClickListener(this)
        findViewById<View>(R.id.view_post_imv_avatar).setOnClickListener(this)
        findViewById<View>(R.id.view_post_ll_post).setOnClickListener(this)
        findViewById<View>(R.id.view_post_txt_time).setOnClickListener(this)
        findViewById<View>(R.id.view_post_lb_title).setOnClickListener(this)
        findViewById<View>(R.id.view_post_imv_portfolio).setOnClickListener(this)
    }

    /**
     * Handles a tap on the media item at index position within mediaUrl's comma list; an index
     * past the list does nothing. PDFs open in the PDF screen with the post title, empty when
     * null; anything else opens the preview with the whole list and the tapped index.
     */
    override fun onItemClick(item: Any?, view: View, position: Int) {
        ApiHelper.instance.postActivity(media.id, media.tracks)
        val urls = mediaUrl.split(",")
        if (position >= urls.size) {
            return
        }
        val webUrl = urls[position]
        if (webUrl.endsWith(".pdf")) {
            val mTitle = if (media.title != null) media.title else ""
            var mUrl = webUrl
            // Imgix PDFs are opened from the underlying storage bucket
            if (webUrl.contains(".imgix.net")) {
                val tempUrl = Uri.parse(webUrl)
                val host = tempUrl.host
                val list = host?.split(".")
                mUrl = if (list.isNullOrEmpty()) {
                    ""
                } else {
                    "https://storage.googleapis.com/${list[0]}${tempUrl.path}"
                }
            }
            activity.startActivity(
                Intent(
                    activity,
                    TimelinePdfViewActivity::class.java
                ).apply {
                    putExtra("intent_web_url", mUrl)
                    putExtra(
                        "intent_web_title",
                        mTitle
                    )
                }
            )
            return
        }
        val intent = Intent(context, PreviewActivity::class.java)
        intent.putExtra("intent_preview_media", mediaUrl)
        intent.putExtra("intent_preview_is_local", false)
        intent.putExtra("intent_preview_media_post", position)
        context.startActivity(intent)
    }

    /**
     * A long press on any media item likes the post using the row position field, not the media
     * index passed in.
     */
    override fun onItemLongClick(item: Any?, view: View, position: Int) {
        ApiHelper.instance.postActivity(media.id, media.tracks)
        postHelper.likePost(media, this.position, mView, this@PostView)
    }


    /**
     * When a built option is checked, its tag (a1 to a10) becomes the vote and the other radio is
     * unchecked. If the group is cleared, checkedId has no view and nothing is sent. setMedia
     * detaches and reattaches it, and onPollCheckedChanged calls it.
     */
    val pollCheckListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        (group.findViewById<View>(checkedId) as RadioButton?)?.let {
            sendVote(it.tag as String)
            findViewById<CustomRadioButton>(R.id.view_post_poll_rb_other).setChecked(false, true)
        }
    }

    /**
     * Inflates the post layout into this view for every constructor; the property initializers
     * above run first, and the children exist before setMedia looks them up.
     */
    init {
        View.inflate(context, R.layout.layout_post_view, this)
    }

    /**
     * Adds one poll choice. A normal option with non-empty text gets a radio button tagged with
     * vote and a matching bar; other adds only a bar and resets the fixed other radio and its text
     * field from result. Both paths append to pollChartData in call order.
     */
    fun addPollOption(
        text: String,
        vote: String = "",
        other: Boolean = false,
        result: PollResultEntity?
    ) {
        if (other) {
            val barButton = BarChartModel()
            barButton.barValue = 0
            barButton.barTextTitle = activity.getString(R.string.other)
            barButton.setBarTextValue(barButton.barValue.toString() + "%")
            pollChartData.add(barButton)

            // An empty vote in the user's last result means they chose other, so that radio is
            // checked and their text restored with focus.
            if (result != null && result.vote.isEmpty()) {
                findViewById<CustomRadioButton>(R.id.view_post_poll_rb_other).setChecked(true, false)
                findViewById<CustomEditText>(R.id.view_post_poll_edt_other).setText(result.other)
                findViewById<CustomEditText>(R.id.view_post_poll_edt_other).requestFocus()
            } else {
                findViewById<CustomRadioButton>(R.id.view_post_poll_rb_other).setChecked(false, false)
                findViewById<CustomEditText>(R.id.view_post_poll_edt_other).setText("")
                findViewById<CustomEditText>(R.id.view_post_poll_edt_other).clearFocus()
            }

            // The focus, checked-change and editor listeners get this view and are replaced on
            // every bind.
            findViewById<CustomEditText>(R.id.view_post_poll_edt_other).onFocusChangeListener =
                FocusListener(this)

            findViewById<CustomRadioButton>(R.id.view_post_poll_rb_other).setOnCheckedChangeListener(
                CheckedChangeListener(this)
            )
            findViewById<CustomEditText>(R.id.view_post_poll_edt_other).setOnEditorActionListener(
                EditorActionListener(this)
            )
        } else {
            if (text.isNotEmpty()) {
                val rb = CustomRadioButton(activity).apply {
                    tag = vote
                    // Each button needs a unique id for the RadioGroup to track which one is
                    // checked.
                    id = View.generateViewId()
                    layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                    setText(text)
                    setTextColor(ContextCompat.getColor(activity, R.color.item_list_content))
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(R.dimen.item_list_content)
                    )
                    // 3 dp converted to pixels, e.g. 9 px at density 3, used as top and bottom
                    // padding.
                    val topPaddingDp =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            3f,
                            context.resources.displayMetrics
                        )
                            .toInt()
                    setPadding(0, topPaddingDp, 0, topPaddingDp)
                    // Restores the user's last choice; with no result, result?.vote is null and
                    // never equals the non-null vote.
                    if (result?.vote == vote) {
                        isChecked = true
                    }
                }
                findViewById<RadioGroup>(R.id.view_post_rg_poll).addView(rb)


                val barButton = BarChartModel()
                barButton.barValue = 0
                barButton.barTextTitle = text
                barButton.barTag = vote
                barButton.setBarTextValue(barButton.barValue.toString() + "%")
                pollChartData.add(barButton)
            }
        }
    }

    /**
     * Hides the soft keyboard if a view has focus, then posts the vote wrapped as poll with user
     * id, token, username, centre id, post id, vote and custom text. The request runs on io;
     * success goes to ResultHandler with the vote and this view, errors to CallbackDispatcher with
     * this view.
     */
    fun sendVote(vote: String = "", vCustom: String = "") {
        val currentFocus = activity.currentFocus
        if (currentFocus != null) {
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                currentFocus.windowToken,
                0
            )
        }
        val mId = media.id
        val pollObject = JsonObject()
        pollObject.addProperty("UserId", UserPrefs.getUserId())
        pollObject.addProperty("Token", UserPrefs.getUserToken())
        pollObject.addProperty("Username", UserPrefs.getUsername())
        pollObject.addProperty("CentreId", UserPrefs.getCentreId())
        pollObject.addProperty("Id", mId)
        pollObject.addProperty("Vote", vote)
        pollObject.addProperty("Other", vCustom)
        val jsonObject = JsonObject()
        jsonObject.add("poll", pollObject)
        jsonObject.toString()
        ApiClient().service.postPoll(jsonObject)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ResultHandler(vote, this),
                CallbackDispatcher(this)
            )
    }

    /**
     * Any message shows the fixed post-muted text; the message argument is not used.
     */
    override fun onMessage(message: String?) {
        activity.showMessage(R.string.post_muted)
    }

    /**
     * Passed unchanged to the caller's listener, as are deletions, like updates, text taps and
     * media clicks below.
     */
    override fun onError(error: String?) {
        callback.onError(error)
    }

    override fun onPostDeleted(post: MediaEntity, position: Int, clicked: Boolean) {
        callback.onPostDeleted(post, position, clicked)
    }

    /**
     * A successful vote shows the result button and appends the result to media.pollResults,
     * creating the list when null, so the next dialog opening counts it; result must be non-null
     * when vote is true.
     */
    override fun onPollResult(result: PollResultEntity?, vote: Boolean) {
        if (vote) {
            findViewById<TextView>(R.id.view_post_poll_tv_result).visibility = View.VISIBLE
            if (media.pollResults == null)
                media.pollResults = ArrayList()
            media.pollResults!!.add(result!!)
        }
        callback.onPollResult(result, vote)
    }

    override fun onLikesUpdated(post: MediaEntity, position: Int) {
        callback.onLikesUpdated(post, position)
    }

    override fun onTextTapped(apply: String?) {
        callback.onTextTapped(apply)
    }

    /**
     * Adds the text before the first occurrence of marker as a view with a separator and returns
     * what follows the marker. marker must occur in inputString, since indexOf would give -1 and
     * substring would throw. Example: ("ab achievement1 cd", "achievement1") adds "ab " and
     * returns " cd".
     */
    fun addTextUntilMarker(
        inputString: String,
        mLlPost: LinearLayout,
        marker: String
    ): String {
        val index: Int = inputString.indexOf(marker)
        val extractedString: String = inputString.substring(0, index)
        addLinkedText(extractedString, mLlPost, marker)
        val remainingString: String = inputString.substring(index + marker.length)
        return remainingString
    }

    override fun onMediaClicked(itemView: View, entity: MediaEntity?, position: Int) {
        callback.onMediaClicked(itemView, entity, position)
    }

    companion object {
        /**
         * Group index for whole matches in addLinkedText.
         */
        const val DEFAULT_VALUE = 0

        /** The poll group's checked-change handler, for listeners written outside the view. */
        @JvmStatic
        fun onPollCheckedChanged(view: PostView, group: RadioGroup, checkedId: Int) =
            view.pollCheckListener.onCheckedChanged(group, checkedId)
    }
}
