/*
 * Shows one post with its comments, lets the user comment with optional attached media, like or
 * delete comments, and reports the comment count back to the screen that opened it. The post id
 * from the launch intent goes into mPostId, and loadPostDetails asks the view model and the API
 * for the post. The presenter answers through showComments with one list: the post first, then its
 * comments. Sending goes pickMedia, then an optional upload, then sendComment, then a reload.
 * Every change to commentCount is published by returnResult, which onPause also calls.
 */
package au.com.dortelio.ui.postdetails

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.RecyclerView

import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.CommentEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.PollResultEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper

import app.board.RefreshListener
import app.decoration.DividerItemDecoration
import app.forgotpassword.EditorActionListener
import listener.ItemClickListener
import network.ApiClient
import app.post2.PostActionListener
import app.ui.dialog.CommentAdapter
import app.ui.dialog.DeleteConfirmListener
import app.ui.dialog.DeletePostCallback
import app.ui.dialog.LikeCallback
import app.ui.dialog.PostDetailCameraClickListener
import app.ui.dialog.PostDetailPresenter
import app.ui.dialog.PostDetailTagClickListener
import app.ui.dialog.PostDetailView
import app.ui.dialog.ReloadMediaCallback
import app.ui.dialog.UploadCallback
import app.childcare.api.AppNavigator
import app.childcare.api.AppUtils
import app.childcare.api.MediaUploader
import app.childcare.api.PrefsStore
import app.childcare.api.UserPrefs

import com.google.gson.JsonObject

import kotlinx.android.synthetic.main.activity_post_details.*

class PostDetailActivity : BaseViewModelActivity<PostDetailView, PostDetailPresenter>(),
    PostDetailView, ItemClickListener, PostActionListener {

    // Set from the comment list size in showComments and lowered by one for each deleted comment.
    // It is set to -1 when the post itself is deleted, and that value is what the caller receives.
    private var commentCount = 0
    // When true, back opens MainActivity in a fresh task instead of returning to the previous
    // screen.
    private var openedFromPush = false
    // The post currently drawn, as last passed to showPost.
    var postMedia: MediaEntity? = null
    // Set from the launch extra, or from selectedTag in onTagSelected; sendComment checks it is
    // initialized before using it.
    private lateinit var mPostId: String
    var adapter: CommentAdapter? = null
    // Replaced by the list returned for request 108 and cleared whenever showComments runs.
    private var attachedMedia = arrayListOf<MediaEntity>()
    // Raised when a link opens in a custom tab, so that onResume reloads the post once on return.
    private var refreshOnResume = false
    /** The media picked for the next comment, handed to the camera screen to start from. */
    val selectedMedia: ArrayList<MediaEntity> get() = attachedMedia
    /** The post id carried by the tapped left or right button. */
    @JvmField
    var selectedTag: String? = null


    // The view is attached to the presenter before anything can be loaded.
    override fun onInitialize(savedInstance: Bundle?) {
        super.onInitialize(savedInstance)
        presenter.attachView(this)
        // Without this extra the method stops here, so no listener is wired and nothing is loaded.
        val postId = intent.getStringExtra("intent_post_media") ?: return
        mPostId = postId
        openedFromPush = intent.getBooleanExtra("intent_open_from_push", false)
        showProgress()
        details_recycler_view.setSwipeMode(1)
        details_edt_message.setOnEditorActionListener(EditorActionListener(this))
        post_detail_refresh.setOnRefreshListener(RefreshListener(this))
        val layoutManagerWrapper = LinearLayoutManagerWrapper(this@PostDetailActivity, RecyclerView.VERTICAL, false)
        details_recycler_view?.apply {
            setHasFixedSize(false)
            layoutManager = layoutManagerWrapper
            addItemDecoration(
                DividerItemDecoration(
                    this@PostDetailActivity,
                    R.drawable.divider_line
                )
            )
        }
        details_btn_send.setOnClickListener(
            PostDetailTagClickListener(
                this, 0
            )
        )
        post_detail_imv_right.setOnClickListener(PostDetailCameraClickListener(this, 0))
        post_detail_imv_left.setOnClickListener(PostDetailTagClickListener(this, 1))
        details_ll_media.setOnClickListener(
            PostDetailCameraClickListener(
                this, 1
            )
        )
        // Starts the first load; the progress shown above stays up until a callback hides it.
        loadPostDetails()
    }

    // Hides both side buttons before each load. showComments shows the left one again and
    // onItemDeleted the right one. The related-posts request takes centre id, user id and token
    // from preferences, each falling back to "" when preferences are null or the key is missing.
    fun loadPostDetails() {
        post_detail_imv_right.visibility = View.GONE
        post_detail_imv_left.visibility = View.GONE
        viewModel.loadMedia(mPostId, false)
        ApiClient().apiService.getMediaRelatedPosts(
            mPostId,
            PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: "",
            PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        ).enqueue(DeletePostCallback(viewModel))
    }

    // Shows progress, then either sends the text alone with an empty media url or uploads the
    // attached media first. UploadCallback gets this activity to continue from. With blank text
    // and nothing attached, sendComment("") only hides the progress again.
    fun pickMedia() {
        showProgress()
        if (attachedMedia.isEmpty()) sendComment("")
        else MediaUploader().startUpload(
            this, attachedMedia, UploadCallback(this)
        )
    }


    /** The send button does what the keyboard's send action does. */
    fun onSendClick() = pickMedia()

    /** Shows the post whose id the tapped button carried. */
    fun onTagSelected() {
        // selectedTag must be set before this runs, or the !! throws a NullPointerException.
        mPostId = selectedTag!!
        loadPostDetails()
    }

    fun sendComment(mediaUrl: String?) {
        // The trim drops every leading and trailing character up to and including space, so "
        // hi\n" becomes "hi".
        val comment = details_edt_message.text.toString().trim { it <= ' ' }
        // Nothing is sent when there is neither text nor media url, or when no post id was ever
        // set; progress is hidden in that case.
        if ((comment.isEmpty() && mediaUrl.isNullOrEmpty()) || !this::mPostId.isInitialized)
            return hideProgress()
        // The input is cleared before the request goes out, so a failed send loses the typed text.
        details_edt_message.setText("")
        val request = JsonObject().apply {
            addProperty("Token", UserPrefs.getUserToken())
            addProperty("UserId", UserPrefs.getUserId())
            addProperty("PostId", mPostId)
            addProperty("Comment", comment)
            addProperty("UserType", UserPrefs.getUserType())
            addProperty("Centre", UserPrefs.getCentreName())
            addProperty("CentreId", UserPrefs.getCentreId())
            addProperty("Username", UserPrefs.getUsername())
        }
        // Gson stores a null mediaUrl as JSON null rather than leaving the property out.
        request.addProperty("MediaUrl", mediaUrl)
        val body = JsonObject()
        // The server expects the fields nested under "comment"; ReloadMediaCallback reloads the
        // post with mPostId when the reply arrives.
        body.add("comment", request)
        ApiClient().apiService.addMediaComment(body).enqueue(
            ReloadMediaCallback(
                viewModel, mPostId
            )
        )
    }

    /* PostDetail View */

    override fun showComments(commentList: MutableList<BaseEntity>?, isSendMessage: Boolean) {
        // The attachment count is reset on every call, even when the list turns out to be empty.
        attachedMedia.clear()
        details_tv_pic.text = "0"
        details_edt_message.setText("")
        when {
            // An empty or null list means the post no longer exists, so the screen closes.
            commentList.isNullOrEmpty() -> {
                showMessage(R.string.post_has_been_removed)
                finish()
                return
            }
            else -> {
                // The first item must be a MediaEntity or this cast throws; it is the post, not a
                // comment.
                val parent = commentList[0] as MediaEntity
                when {
                    // The comment input shows only when the post allows comments and the
                    // PREF_CONFIG_COMMENTING preference is true, which it is by default.
                    !parent.isNoCommenting && (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_COMMENTING", true) ?: true) ->
                        details_ll_input.visibility = View.VISIBLE
                    else -> details_ll_input.visibility = View.GONE
                }
                val userType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
                when {
                    // Parents, and users with no stored type, may not see drafts; they are sent to
                    // a fresh MainActivity and the post is not shown.
                    userType.isEmpty() || userType.equals("parent", true) -> if (parent.isDraft) {
                        showMessage(R.string.post_not_available)
                        val intent = Intent(this, MainActivity::class.java)
                        intent.apply {
                            putExtra("intent_main_screen", 0)
                            putExtra("intent_open_from_push", false)
                            putExtra("intent_timeline_filter", "")
                            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        startActivity(intent)
                        return
                    }
                    else -> {
                        val sharedUserId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
                        val postUserId = parent.staffId

                        // Other users pass when the post's staffId contains their id as text, e.g.
                        // staffId "12,34" with user "34". A null staffId counts as a pass.
                        val containsUserId = postUserId?.contains(sharedUserId) ?: true
                        if (!containsUserId) {
                            val intent = Intent(this, MainActivity::class.java)
                            intent.apply {
                                putExtra("intent_main_screen", 0)
                                putExtra("intent_open_from_push", false)
                                putExtra("intent_timeline_filter", "")
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                            startActivity(intent)
                            return
                        }
                    }
                }

                showPost(parent)

                val linkTo = parent.linkTo
                when {
                    // INVISIBLE keeps the button's space in the layout.
                    linkTo.isNullOrEmpty() -> post_detail_imv_left.visibility = View.INVISIBLE
                    else -> {
                        post_detail_imv_left.visibility = View.VISIBLE
                        // The tag holds the linked post id, which the button's listener reads.
                        post_detail_imv_left.tag = parent.linkTo
                    }
                }

                // After the post is taken off only comments remain, so a list of the post plus
                // three comments gives commentCount 3.
                commentList.removeAt(0)
                commentCount = commentList.size

                // After a send the existing adapter gets the new items and the count is returned.
                // A first load builds a new adapter instead.
                if (isSendMessage) {
                    adapter?.let {
                        it.items = commentList
                        it.notifyDataSetChanged()
                    }
                    returnResult()
                } else {
                    adapter = CommentAdapter(
                        commentList, this
                    )
                    details_recycler_view.adapter = adapter!!
                }
            }
        }
    }

    // mediaId must not be null. An empty id hides the right button. Any other id is stored as its
    // tag and the button is shown.
    override fun onItemDeleted(mediaId: String?) {
        when {
            mediaId!!.isEmpty() -> post_detail_imv_right.visibility = View.GONE
            else -> {
                post_detail_imv_right.tag = mediaId
                post_detail_imv_right.visibility = View.VISIBLE
            }
        }
    }

    // Called after sends, deletes and on every pause, so the caller always reads the latest count.
    fun returnResult() {
        // The extra that brought in the post id is overwritten on a copy of the intent with the
        // comment count.
        setResult(Activity.RESULT_OK, Intent(intent).putExtra("intent_post_media", commentCount))
    }

    override fun onPostDeleted(media: MediaEntity, position: Int, isSuccess: Boolean) {
        showMessage(if (isSuccess) R.string.msg_post_deleted else R.string.err_post_could_not_delete)
        hideProgress()
        if (isSuccess) {
            // -1 tells the caller the post is gone rather than giving a count.
            commentCount = -1
            returnResult()
            finish()
        }
    }

    override fun onCommentDeleted(isSuccess: Boolean) {
        if (isSuccess) {
            showMessage(R.string.cmt_post_deleted)
            // The count only drops on success, but the result is refreshed either way.
            commentCount--
        } else showMessage(R.string.err_cmt_could_not_delete)
        returnResult()
    }

    override fun onPollResult(result: PollResultEntity?, isSuccess: Boolean) {
        if (isSuccess) showMessage(R.string.poll_voted)
    }

    override fun onError(message: String?) {
        // Only the exact text "unpinned" picks the unpinned message; any other text, null
        // included, shows the pinned one.
        val msgID = when {
            message == "unpinned" -> {
                R.string.post_unpinned
            }
            else -> {
                R.string.post_pinned
            }
        }
        showMessage(msgID)
        // The post is reloaded afterwards so the pin state on screen matches the server.
        viewModel.loadMedia(mPostId, false)
    }

    override fun hideKeyboardAndFinish() {
        onBackPressed()
    }

    fun showPost(media: MediaEntity) {
        postMedia = media
        details_post_view.visibility = View.VISIBLE
       // The post view gets this activity both as context and as the listener for actions on the
       // post.
       details_post_view.setMedia(this,postMedia!!,0,true,this)
    }

    override fun onLikesUpdated(media: MediaEntity, position: Int) {
        // A like on the post redraws it from the returned entity and ends the progress.
        showPost(media)
        hideProgress()
    }

    /* Castom Tab cm*/

    override fun onMediaClicked(itemView: View, media: MediaEntity?, position: Int) {
    }

    override fun onTextTapped(url: String?) {
        // Set before the tab opens so that onResume reloads the post once the user comes back.
        refreshOnResume = true
        val builder = CustomTabsIntent.Builder().apply {
            setShareState(CustomTabsIntent.SHARE_STATE_DEFAULT)
        }
        val customTabsIntent = builder.build()
        customTabsIntent.launchUrl(this, Uri.parse(url))
    }

    /* Adapter cm */
    override fun onItemClick(t: Any?, view: View, position: Int) {
        // The adapter must pass a CommentEntity here or the cast throws; the tapped child view's
        // id picks the action.
        val commentItem = t as CommentEntity
        val clickId = view.id
        when (clickId) {
            R.id.item_home_btn_delete -> {
                val title = getString(R.string.delete)
                val message = getString(R.string.msg_are_you_sure_want_to_delete)
                val positive = getString(R.string.ok)
                val negative = getString(R.string.cancel)

                // Deletion only starts once the user confirms in the dialog, through
                // DeleteConfirmListener.
                AppUtils.showDialog(
                    this, title, message, positive, negative,
                    DeleteConfirmListener(
                        this, commentItem
                    ),
                    null, false
                )
            }

            R.id.post_cmt_imv_like -> {
                showProgress()
                // The like request nests the user and comment ids under "like". LikeCallback uses
                // mPostId to reload this post afterwards.
                val request = JsonObject().apply {
                    add(
                        "like", JsonObject().apply {
                            addProperty("UserId", UserPrefs.getUserId())
                            addProperty("Token", UserPrefs.getUserToken())
                            addProperty("Id", commentItem.id)
                            addProperty("Username", UserPrefs.getUsername())
                            addProperty("CentreId", UserPrefs.getCentreId())
                        }
                    )
                }
                ApiClient().apiService.likeMediaComment(request).enqueue(LikeCallback(viewModel, mPostId))
            }

            R.id.post_cmt_tv_like -> {
                val likeBy = commentItem.likedBy
                // Nothing opens when the comment has no likes.
                if (likeBy.isNullOrEmpty()) return
                val staff = arrayListOf<UserEntity>()
                likeBy.forEach {
                    staff.add(UserEntity().apply {
                        userId = it.userId
                        username = it.username
                        // The likes dialog gets only id and name; the user type is filled with
                        // "-".
                        userType = "-"
                    })
                }
                AppNavigator.showLikesDialog(this, staff, null, null, null)
            }

        }
    }

    /* Activity cm */

    override fun onMessage(message: String?) {}

    override fun getLayoutResId(): Int = R.layout.activity_post_details

    override fun setupToolbar() {
        super.setupToolbar()
        // Only the left toolbar button is used, as a back arrow.
        toolbar_btn_right.visibility = View.INVISIBLE
        toolbar_btn_left.setImageResource(
            R.drawable.ic_action_back
        )
    }

    // hideKeyboardAndFinish also ends up here.
    override fun onBackPressed() {
        // if opened from push trigger go to main activity.
        if (openedFromPush) {
            // A screen opened from a notification has no screen of the app below it, so
            // MainActivity is started in a cleared task instead.
            val intent = Intent(
                this, MainActivity::class.java
            )
            intent.apply {
                putExtra("intent_main_screen", 0)
                putExtra("intent_open_from_push", false)
                putExtra("intent_timeline_filter", "")
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)
        } else super.onBackPressed()
    }

    override fun getViewModelClass(): Class<PostDetailPresenter> {
        return PostDetailPresenter::class.java
    }

    // Request 108 returns the media chosen for the next comment. A missing list leaves the current
    // attachments as they are; otherwise the list replaces them and the count shown updates.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Media attached to the comment.
        if (resultCode == Activity.RESULT_OK && requestCode == 108) {
            (data?.getSerializableExtra("intent_injury_media") as ArrayList<MediaEntity>?)?.let {
                attachedMedia = it
                details_tv_pic.text = "${attachedMedia.size}"
            }
        }
    }

    // The result is refreshed each time the screen loses focus, so leaving by any route returns
    // the latest count.
    override fun onPause() {
        super.onPause()
        returnResult()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared first so that only one reload follows each opened link.
        if (refreshOnResume) {
            refreshOnResume = false
            loadPostDetails()
        }
    }


    companion object {

        const val NO_FLAGS = 0b0000

    }
}
