/*
 * Binds one message entity to a compound view that shows its post text with tappable links, a
 * media strip, tagged staff, likes, read state, pin state and a comment thread with a draft box,
 * and reacts to taps on those parts. setMedia must run before anything else, because it sets the
 * lateinit activity, entity, callback and URL list that every click handler and callback reads.
 * Taps on likes, read confirmation and comments start network calls whose results come back
 * through actionCallback, which updates the entity and the same views. View lookups go through
 * findCachedView, so ids are resolved once per instance, and setMedia can be called again on the
 * same instance to show another message.
 */
package au.com.dortelio.ui.view.messageview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.CommentEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomImageButton
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.HomeColorView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.pagermediaview.PagerMediaView
import au.com.dortelio.ui.view.thumbmediaview.ThumbMediaView

import com.chauthai.swipereveallayout.SwipeRevealLayout
import com.google.gson.JsonObject

import adapter.ReportTickAdapter
import app.childcare.api.AppNavigator
import app.childcare.api.AppUtils
import app.childcare.api.PrefsStore
import app.childcare.api.UserPrefs
import app.clicks.DispatchClickListener
import comments.SendCommentClickListener
import media.MediaClickListener
import app.media2.OptionMenuListener
import app.message.ColorHeightListener
import app.message.CommentCallback
import app.message.DismissDialogListener
import app.message.ReadCountCallback
import app.message.MessageListener
import app.message.MessageRepository
import app.message.MessageTextWatcher
import app.message.MessageActionCallback
import app.message.ErrorActionCallback
import app.message.UrlClickSpan
import app.ui.misc.RecyclerViewSetup
import app.mvp.BaseView
import network.ApiClient
import app.resources.ViewIds

import java.util.Date
import java.util.regex.Pattern
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Serves as its own click listener for the header and footer controls and as the media listener
 * for the child media view, so every tap is routed by view id or media position into this class.
 */
class MessageView : RelativeLayout, View.OnClickListener, MediaClickListener {
    /**
     * Comment and toggle actions edit this entity in place (messageComments, data, isSelected), so
     * the state is still there when the entity is bound again.
     */
    lateinit var media: MediaEntity
    /**
     * Receives onRefresh after a comment is deleted and onPosted after a pin result, so the owning
     * list can reload.
     */
    lateinit var messageCallback: MessageListener
    @JvmField
    val presenter = MessageRepository()
    /**
     * Whether the current user has liked the message; setMedia derives it from messageLikes,
     * onCountLoaded flips it and updateLikes picks the icon from it.
     */
    private var liked = false
    /**
     * The same object as act; the cast in setMedia throws ClassCastException if the activity is
     * not a BaseView.
     */
    lateinit var viewController: BaseView
    /**
     * Comma-joined list of the YouTube links found in the post followed by the entity's own media
     * URL; onItemClick splits it on commas, so its positions must match the child media view's
     * positions.
     */
    lateinit var mediaUrl: String
    lateinit var act: BaseActivity

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView(context)
    }

    /**
     * The tablet layout is inflated only to test whether the resource variant chosen for this
     * device contains the layout_tablet id; the inflated view is thrown away, and on a match the
     * tablet view of this layout is made visible.
     */
    private fun initView(context: Context) {
        View.inflate(context, R.layout.layout_message_view, this)
        val view = LayoutInflater.from(context).inflate(R.layout.layout_tablet, null)
        if (view.findViewById<View>(R.id.layout_tablet) != null) {
            findCachedView<View>(ViewIds.view_message_v_tablet).visibility = VISIBLE
        }
    }

    /**
     * Rebinds every part of the view from the entity and stores act, media and messageCallback for
     * later clicks and callbacks, so it must run before any tap or network result reaches this
     * view.
     */
    fun setMedia(act: BaseActivity, media: MediaEntity, messageCallback: MessageListener) {
        this.act = act
        viewController = act as BaseView
        this.media = media
        this.messageCallback = messageCallback

        val post = media.post
        var separator = ","
        // Without post text there are no links to collect, so only the entity's media URL can take
        // part in the list.
        if (post.isNullOrEmpty()) {
            mediaUrl = ""
        } else {
            // collect the YouTube links found in the post text
            val matcher = Pattern.compile("(?:http(?:s)?://)?(?:www\\.|m\\.)?(?:youtu\\.be/|youtube\\.com/(?:(?:watch)?\\?(?:.*&)?v(?:i)?=|(?:embed|v|vi|user)/))([a-zA-Z0-9\\-_])+")
                .matcher(post)
            // The separator is empty for the first match and a comma for the rest, so two matches
            // give "a,b" with no leading comma.
            var urls = ""
            var urlSeparator = ""
            while (matcher.find()) {
                urls = urls + urlSeparator + matcher.group().trim()
                urlSeparator = ","
            }
            mediaUrl = urls
        }
        // The two sources are joined with a comma. For example, links "youtu.be/x" and a mediaUrl
        // of "p.jpg" give "youtu.be/x,p.jpg". With no links the result is just "p.jpg". This order
        // must match the positions that onItemClick indexes.
        if (mediaUrl.isEmpty() || media.mediaUrl!!.isEmpty()) {
            separator = ""
        }
        mediaUrl = "$mediaUrl$separator${media.mediaUrl}"
        // The joined string is empty only when there are no links and the entity's media URL is
        // empty too, and then the media strip is hidden.
        if (mediaUrl.isNotEmpty()) {
            val viewMediaLl = findCachedView<LinearLayout>(ViewIds.view_message_ll_media)
            viewMediaLl.visibility = VISIBLE
            val view: View
            // The media child is created on the first bind only; later binds reuse it, so a change
            // to the timeline preference does not replace a view that already exists.
            if (viewMediaLl.childCount == DEFAULT_INDEX) {
                // A missing preference or unavailable preferences both fall back to true, which
                // picks the thumbnail view.
                val userType = PrefsStore.sharedPreferences?.getBoolean("pref_setting_timeline_type", true) ?: true
                if (userType) {
                    view = ThumbMediaView(act, null)
                } else {
                    view = PagerMediaView(act, null)
                }
                viewMediaLl.addView(view)
            } else {
                view = viewMediaLl.getChildAt(DEFAULT_INDEX)
            }
            // Either media view gets the same comma string and this view as listener, so taps come
            // back to onItemClick and onItemDoubleClick with positions into that string.
            if (view is ThumbMediaView) {
                view.setMedia(mediaUrl, this)
            } else {
                if (view is PagerMediaView) {
                    view.setMedia(mediaUrl, this)
                }
            }
        } else {
            findCachedView<LinearLayout>(ViewIds.view_message_ll_media).visibility = GONE
        }
        // The tag counter appears only when both the id and name lists are non-empty, and it shows
        // the number of ids; the empty spacer takes its place otherwise.
        if (media.staffIds != null && media.staffIds!!.isNotEmpty() &&
            media.staffNames != null && media.staffNames!!.isNotEmpty()
        ) {
            findCachedView<View>(ViewIds.view_message_v_empty).visibility = GONE
            findCachedView<CustomClickTextView>(ViewIds.view_message_tv_tag).visibility = VISIBLE
            findCachedView<CustomClickTextView>(ViewIds.view_message_tv_tag).text =
                media.staffIds!!.size.toString()
        } else {
            findCachedView<View>(ViewIds.view_message_v_empty).visibility = VISIBLE
            findCachedView<CustomClickTextView>(ViewIds.view_message_tv_tag).visibility = GONE
        }
        // Holds the current user id, not a name, and is the empty string when preferences are
        // unavailable; it is compared with like, read and author ids below.
        val userName =  PrefsStore.sharedPreferences?.getString("pref_user_id","") ?: ""
        // A null likes list counts as not liked, since the safe call yields null and null == true
        // is false.
        liked = media.messageLikes?.any { it.staffId == userName } == true
        // Called after liked is set, so the icon matches the current user's like.
        updateLikes(media.likes)
        findCachedView<CustomClickTextView>(ViewIds.view_message_txt_username).text = media.username
        findCachedView<CustomClickTextView>(ViewIds.view_message_txt_time).text =
            media.dateAdded!!.getTimeAgo(act)
        AppUtils.loadAvatar(
            context,
            findCachedView<CircularImageView>(ViewIds.view_message_imv_avatar),
            media.userId,
            "staff",
            false
        )
        // The post container is cleared first, so binding again does not stack a second post view.
        findCachedView<LinearLayout>(ViewIds.view_message_ll_msg).removeAllViews()
        if (media.post!!.isNotEmpty()) {
            val view = LayoutInflater.from(context).inflate(
                R.layout.layout_item_home_post, null, false
            )
            val tv = view as TextView
            tv.movementMethod = LinkMovementMethod.getInstance()
            // The SPANNABLE buffer type makes tv.text a Spannable that can take spans in place,
            // and LinkMovementMethod lets link spans receive touches.
            tv.setText(media.post, TextView.BufferType.SPANNABLE)
            val st = tv.text as Spannable
            val matcher = Patterns.WEB_URL.matcher(media.post)
            while (matcher.find()) {
                val url = matcher.group(0)
                if (!url.isNullOrEmpty()) {
                    val clickSpan = UrlClickSpan(url, this, act)
                    st.setSpan(clickSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            findCachedView<LinearLayout>(ViewIds.view_message_ll_msg).addView(view)
            // onClick dispatches by view id, so this tap does something only if the inflated
            // TextView's id matches one of its cases.
            tv.setOnClickListener(this)
            // divider below the post, currently never added
            val showBorder = false
            if (showBorder) {
                val borderView = HomeColorView(act, "")
                borderView.setViewSet(ColorHeightListener(borderView))
                val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                params.setMargins(2, 2, 2, 2)
                borderView.layoutParams = params
                findCachedView<LinearLayout>(ViewIds.view_message_ll_msg).addView(borderView)
            }
        }
        // The listener is cleared before cancelling, because cancelling calls onAnimationEnd, and
        // the hiding listener from a fade-out would otherwise set the rebound comments to GONE.
        findCachedView<LinearLayout>(ViewIds.view_message_ll_comments).animate().setListener(null).cancel()
        // A fade-out cut off midway can leave alpha anywhere below 1, so it is reset before
        // visibility is chosen.
        findCachedView<LinearLayout>(ViewIds.view_message_ll_comments).alpha = 1f
        // isSelected means the thread was collapsed by the comment toggle in onClick.
        findCachedView<LinearLayout>(ViewIds.view_message_ll_comments).visibility =
            if (media.isSelected) GONE else VISIBLE
        val isAdmin = PrefsStore.sharedPreferences?.getString("pref_staff_type","") == "admin"
        // The options icon shows only for the author or a user whose staff type is exactly
        // "admin".
        if (userName != media.userId && !isAdmin) {
            findCachedView<ImageView>(ViewIds.view_message_imv_options).visibility = GONE
        } else {
            findCachedView<ImageView>(ViewIds.view_message_imv_options).visibility = VISIBLE
        }
        // A message counts as read for its author or when a read confirmation with the user's id
        // exists; INVISIBLE keeps the read button's space in the layout, unlike GONE.
        val isRead = media.userId == userName ||
                media.readConfirmation?.any { it.staffId == userName } == true
        if (isRead) {
            findCachedView<ImageView>(ViewIds.view_message_imv_new).visibility = GONE
            findCachedView<CustomClickTextView>(ViewIds.view_message_tv_read).visibility = INVISIBLE
        } else {
            findCachedView<ImageView>(ViewIds.view_message_imv_new).visibility = VISIBLE
            findCachedView<CustomClickTextView>(ViewIds.view_message_tv_read).visibility = VISIBLE
        }
        findCachedView<ImageView>(ViewIds.view_message_imv_pinned).visibility =
            if (media.isPinned) VISIBLE else GONE
        // refreshComments uses act for inflation, so it can only run after act is assigned above.
        refreshComments()
        findCachedView<CustomEditText>(ViewIds.add_comment_edt_message)
            .addTextChangedListener(MessageTextWatcher(this))
        // media.data holds the unsent draft for this message; it is restored here, and onCommented
        // clears it after a successful post.
        findCachedView<CustomEditText>(ViewIds.add_comment_edt_message).setText(media.data)
        findCachedView<ImageButton>(ViewIds.add_comment_btn_send).setOnClickListener(SendCommentClickListener(this))
        findCachedView<CustomClickTextView>(ViewIds.view_message_tv_tag).setOnClickListener(this)
        findCachedView<CustomClickTextView>(ViewIds.view_message_tv_tag).setOnClickListener(this)
        findCachedView<CustomClickTextView>(ViewIds.view_message_tv_read).setOnClickListener(this)
        findCachedView<CustomImageButton>(ViewIds.view_message_btn_info).setOnClickListener(this)
        findCachedView<CustomClickTextView>(ViewIds.view_message_tv_likes).setOnClickListener(this)
        findCachedView<CustomClickTextView>(ViewIds.view_message_tv_comment).setOnClickListener(this)
        findCachedView<ImageView>(ViewIds.view_message_imv_options).setOnClickListener(this)
    }

    /** The comment callback, for Java callers that ask for it rather than read the field. */
    fun getActionCallback(): CommentCallback = actionCallback

    /**
     * Receives the results of the like, read, comment and pin calls; it reads act, media and
     * messageCallback as last set by setMedia.
     */
    @JvmField
    val actionCallback = object : CommentCallback {

        // On success the list owner reloads through onRefresh instead of removing the row locally;
        // on failure only the progress indicator is hidden.
        override fun onCommentDeleted(b: Boolean) {
            act.hideProgress()
            if (b) {
                act.showMessage(R.string.message_deleted)
                messageCallback.onRefresh()
            }
        }

        override fun onMessageDeleted(b: Boolean) {

        }

        // The new comment is built locally from the edit box and appended to the entity, so the
        // count and rows update without reloading the message.
        override fun onCommented(b: Boolean) {
            viewController.hideProgress()
            if (b) {
                // hide keyboard
                val view = act.currentFocus
                if (view != null) {
                    val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }

                // reload comments
                val entity = CommentEntity()
                val date = BaseEntity().DateEntity(Date().time)
                entity.staff = UserPrefs.fullName()
                entity.staffId = UserPrefs.getUserId()
                // The text is read before the box is cleared a few lines below; if the two steps
                // were swapped, the stored comment would be empty.
                entity.comment = findCachedView<CustomEditText>(ViewIds.add_comment_edt_message).text.toString()
                entity.dateAdded = date
                if (media.messageComments == null) {
                    media.messageComments = ArrayList()
                }
                media.data = ""
                media.messageComments!!.add(entity)
                findCachedView<CustomEditText>(ViewIds.add_comment_edt_message).setText("")
                refreshComments()
            }
        }

        // The server count is shown after liked is flipped, because each like call toggles the
        // user's like, so the new icon matches the new count.
        override fun onCountLoaded(count: Int) {
            liked = !liked
            updateLikes(count)
        }

        // On success the new marker is hidden and the read button becomes INVISIBLE, as setMedia
        // does for a read message; failure only shows a toast-style message.
        override fun onReadConfirmed(b: Boolean) {
            if (b) {
                findCachedView<ImageView>(ViewIds.view_message_imv_new).visibility = GONE
                findCachedView<CustomClickTextView>(ViewIds.view_message_tv_read).visibility = INVISIBLE
            } else {
                act.showMessage(R.string.booking_error)
            }
        }

        override fun onPinned(b: Boolean) {
            messageCallback.onPosted(b)
        }
    }

    /**
     * Rebuilds every comment row from media.messageComments; with three comments the counter shows
     * "3" and three rows are added, and with a null or empty list it shows "0" and no rows.
     */
    fun refreshComments() {
        findCachedView<LinearLayout>(ViewIds.view_message_ll_comments).removeAllViews()
        val inflater = LayoutInflater.from(act)
        if (media.messageComments.isNullOrEmpty()) {
            findCachedView<CustomClickTextView>(ViewIds.view_message_tv_comment).text = "0"
        } else {
            findCachedView<CustomClickTextView>(ViewIds.view_message_tv_comment).text =
                media.messageComments!!.size.toString()
            for (comment in media.messageComments!!) {
                // Inflated against the container with attachToRoot false, so the row gets that
                // parent's layout params but is added only at the end of the loop.
                val commentView = inflater.inflate(
                    R.layout.item_message_comment,
                    findCachedView<LinearLayout>(ViewIds.view_message_ll_comments), false
                )
                // Row children are looked up on the row itself rather than through the cache,
                // because the rows are recreated on every refresh.
                commentView.findViewById<CustomClickTextView>(ViewIds.item_message_comment_txt_msg).text =
                    comment.comment
                commentView.findViewById<CustomTextView>(ViewIds.item_message_comment_txt_username).text =
                    comment.staff
                commentView.findViewById<CustomTextView>(ViewIds.item_message_comment_txt_time).text =
                    comment.dateAdded!!.getTimeAgo(act)
                val swipeLayout =
                    commentView.findViewById<SwipeRevealLayout>(ViewIds.item_message_swipe_layout)
                // Swiping to reveal delete is locked unless the user is an admin or wrote the
                // comment; a non-admin "u1" viewing a comment by "u2" gets a locked row.
                val isLockDrag = (PrefsStore.sharedPreferences?.getString("pref_staff_type","") ?: "") != "admin" &&
                        (PrefsStore.sharedPreferences?.getString("pref_user_id","") ?: "") != comment.staffId
                swipeLayout.setLockDrag(isLockDrag)
                // The delete listener gets this view, the comment and its row.
                commentView.findViewById<CustomClickTextView>(ViewIds.item_message_comment_btn_delete)
                    .setOnClickListener(
                        DispatchClickListener(this, comment, commentView)
                    )
                AppUtils.loadAvatar(
                    act,
                    commentView.findViewById<CircularImageView>(ViewIds.item_message_comment_imv_avatar),
                    comment.staffId,
                    "staff",
                    false
                )
                findCachedView<LinearLayout>(ViewIds.view_message_ll_comments).addView(commentView)
            }
        }
    }

    /**
     * Sends {"message":{Token,UserId,Id,CentreId}} to the like endpoint, with empty strings for
     * missing preferences; the same call serves for like and unlike, and the result goes to
     * actionCallback.onCountLoaded.
     */
    private fun toggleLike() {
        val message = JsonObject()
        message.addProperty("Token", PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: "")
        message.addProperty("UserId", PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "")
        message.addProperty("Id", media.id)
        message.addProperty("CentreId", PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "")
        val body = JsonObject()
        body.add("message", message)
        ApiClient().service.likeMessage(body).enqueue(ReadCountCallback(actionCallback))
    }

    @SuppressLint("InflateParams")
    fun showUserList(title: String, users: ArrayList<UserEntity>) {

        val builder = AlertDialog.Builder(act)
        val view = LayoutInflater.from(act).inflate(R.layout.dialog_reflection_staffs, null)
        builder.setTitle(title)
        builder.setCancelable(false)
        builder.setView(view)

        var btnC = view.findViewById<CustomClickTextView>(ViewIds.dialog_reflection_staffs_btn_cancel)
        btnC.visibility = View.GONE
        btnC = view.findViewById(ViewIds.dialog_reflection_staffs_btn_ok)
        btnC.visibility = View.GONE

        val recyclerView = view.findViewById<RecyclerView>(ViewIds.dialog_rv_reflection_staffs)
        val linearLayoutManager = LinearLayoutManagerWrapper(act, RecyclerView.VERTICAL, false)
        // The recycler view is configured with a vertical wrapper manager and a divider before the
        // adapter is attached.
        recyclerView?.also {
            RecyclerViewSetup.setupRecyclerView(it, true, linearLayoutManager, act, R.drawable.divider_line_primary)
        }
        val usersAdapter = ReportTickAdapter(act, users, false)
        recyclerView.adapter = usersAdapter

        builder.setPositiveButton(act.getText(R.string.ok), DismissDialogListener.INSTANCE)
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Routes taps by view id; ids with no case, such as the post text, fall into the empty else
     * branch.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.view_message_tv_likes -> toggleLike()
            R.id.view_message_tv_tag -> {
                // Ids and names are paired by index, so staffNames must be at least as long as
                // staffIds or the lookup throws; if either list is null, the dialog opens with an
                // empty list under the same title.
                val tagUsers = ArrayList<UserEntity>()
                val title = if (media.staffIds != null && media.staffNames != null) {
                    var i = 0
                    media.staffIds!!.forEach {
                        val user = UserEntity()
                        user.id = it
                        user.name = media.staffNames!![i]
                        tagUsers.add(user)
                        i++
                    }
                    act.getString(R.string.tagged)
                } else {
                    act.getString(R.string.tagged)
                }

                showUserList(title, tagUsers)
            }
            R.id.view_message_tv_read -> {
                // confirm that the current user has read the message
                val message = JsonObject()
                message.addProperty("Token", UserPrefs.getUserToken())
                message.addProperty("UserId", UserPrefs.getUserId())
                message.addProperty("Id", media.id)
                message.addProperty("CentreId", UserPrefs.getCentreId())
                message.addProperty("StaffName", UserPrefs.fullName())
                val body = JsonObject()
                body.add("message", message)
                ApiClient().rxService.confirmRead(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(MessageActionCallback(actionCallback, 0), ErrorActionCallback(actionCallback, 0))
            }

            R.id.view_message_btn_info -> {
                val likes = ArrayList<UserEntity>()
                // With no likes the handler returns without a dialog; updateLikes also hides this
                // button whenever the count is zero.
                val title = if (media.messageLikes != null && media.messageLikes!!.isNotEmpty()) {
                    for (like in media.messageLikes!!) {
                        val user = UserEntity()
                        user.id = like.staffId
                        user.name = like.staff
                        likes.add(user)
                    }
                    act.getString(R.string.title_likes)
                } else {
                    return
                }
                showUserList(title, likes)
            }
            R.id.view_message_tv_comment -> {
                // Collapsing sets isSelected at once and hides the container when the fade ends,
                // so a rebind during the fade still keeps it hidden.
                if (findCachedView<LinearLayout>(ViewIds.view_message_ll_comments).visibility == VISIBLE) {
                    media.isSelected = true
                    findCachedView<LinearLayout>(ViewIds.view_message_ll_comments).animate().alpha(0f)
                        .setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                findCachedView<LinearLayout>(ViewIds.view_message_ll_comments).visibility = GONE
                            }
                        })
                } else {
                    // Expanding starts from alpha 0 and clears the hiding listener, so an earlier
                    // fade-out cannot set the container GONE after it becomes visible.
                    media.isSelected = false
                    findCachedView<LinearLayout>(ViewIds.view_message_ll_comments).visibility = VISIBLE
                    findCachedView<LinearLayout>(ViewIds.view_message_ll_comments).alpha = 0f
                    findCachedView<LinearLayout>(ViewIds.view_message_ll_comments).animate().alpha(1f)
                        .setListener(null)
                }
            }
            // Items are only switched on here: an admin gets pin (only while unpinned) plus edit
            // and delete, the author gets edit and delete, and everything else keeps its
            // visibility from the menu resource.
            R.id.view_message_imv_options -> {
                val popup = PopupMenu(act, v, Gravity.BOTTOM)
                val listener = OptionMenuListener(this)
                popup.setOnMenuItemClickListener(listener)

                popup.inflate(R.menu.view_message_options)

                val userType = PrefsStore.sharedPreferences?.getString("pref_staff_type","") ?: ""

                if (userType.equals("admin", true)) {
                    if(!media.isPinned){
                        popup.menu.findItem(R.id.view_message_option_pin).isVisible = true
                    }
                    popup.menu.findItem(R.id.view_message_option_edit).isVisible = true
                    popup.menu.findItem(R.id.view_message_option_delete).isVisible = true
                }

                else {
                    val userId = PrefsStore.sharedPreferences?.getString("pref_user_id","") ?: ""
                    if (media.userId == userId) {
                        popup.menu.findItem(R.id.view_message_option_edit).isVisible = true
                        popup.menu.findItem(R.id.view_message_option_delete).isVisible = true
                    }
                }
                popup.show()
            }
            else -> {
            }
        }
    }

    /**
     * pos indexes the comma list built in setMedia: with "youtu.be/x,p.pdf" position 1 opens p.pdf
     * as a document, while other entries open the preview screen with the whole list and the
     * tapped position.
     */
    override fun onItemClick(owner: Any?, v: View, pos: Int) {
        val urls = mediaUrl.split(",")
        if (urls[pos].endsWith(".pdf")) {
            AppNavigator.openDocument(act, urls[pos], "")
        } else {
            val intent = Intent(context, PreviewActivity::class.java)
            intent.putExtra("intent_preview_media", mediaUrl)
            intent.putExtra("intent_preview_is_local", false)
            intent.putExtra("intent_preview_media_post", pos)
            context.startActivity(intent)
        }
    }

    /**
     * A double tap on any media item toggles the like, the same as tapping the likes counter.
     */
    override fun onItemDoubleClick(owner: Any?, v: View, pos: Int) {
        toggleLike()
    }

    /**
     * Stores only lookups that succeed, so a missing id is searched again on the next call; the
     * views behind these ids are inflated once in initView, which keeps cached entries valid
     * across rebinds.
     */
    fun <T : View> findCachedView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    /**
     * Keyed by view id; it fills lazily on first lookup and is never cleared.
     */
    private var viewCache: MutableMap<Int?, View?> = LinkedHashMap()
    /**
     * A positive count shows the number with the liked or outlined icon and shows the likes info
     * button, so 3 with liked true gives "3" and the filled icon; zero or below clears the text,
     * shows the plain icon and hides the info button.
     */
    fun updateLikes(count: Int) {
        if (count > 0) {
            findCachedView<CustomClickTextView>(ViewIds.view_message_tv_likes).text = java.lang.String.format("%s", count)
            findCachedView<CustomClickTextView>(ViewIds.view_message_tv_likes).setCompoundDrawablesWithIntrinsicBounds(
                if (liked) R.drawable.ic_action_liked else R.drawable.ic_action_like_border, 0, 0, 0
            )
            findCachedView<View>(ViewIds.view_message_v_empty1).visibility = GONE
            findCachedView<CustomImageButton>(ViewIds.view_message_btn_info).visibility = VISIBLE
        } else {
            findCachedView<View>(ViewIds.view_message_v_empty1).visibility = VISIBLE
            findCachedView<CustomImageButton>(ViewIds.view_message_btn_info).visibility = GONE
            findCachedView<CustomClickTextView>(ViewIds.view_message_tv_likes).text = ""
            findCachedView<CustomClickTextView>(ViewIds.view_message_tv_likes).setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_action_like, 0, 0, 0
            )
        }
    }

    companion object {
        /**
         * Index of the single child in the media container, also compared with the child count to
         * detect a container that has no child yet.
         */
        const val DEFAULT_INDEX = 0
    }
}
