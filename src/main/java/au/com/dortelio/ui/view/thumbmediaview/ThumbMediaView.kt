/*
 * Shows up to four thumbnails from a comma-separated media string, one per fixed slot in the
 * inflated layout, and reports taps on them to a MediaClickListener. setMedia stores the listener
 * in mItemClick, sets the visibility of each slot, and calls bindThumb for each of the first four
 * items. bindThumb loads the image through MediaThumbLoader and attaches a GestureDetector whose
 * GestureListener forwards single and double taps with the slot index. ThumbMediaClick is the
 * listener that the BaseActivity overload supplies.
 */
package au.com.dortelio.ui.view.thumbmediaview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.RectangleImageView
import media.MediaClickListener
import media.MediaThumbLoader
import app.resources.ViewIds
import app.childcare.api.AppNavigator
import app.childcare.api.AppUtils

class ThumbMediaView : LinearLayout {
    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * Assigned at the start of every setMedia call, before bindThumb attaches any gesture listener
     * that reads it.
     */
    lateinit var mItemClick: MediaClickListener

    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflateLayout()
    }

    fun inflateLayout() {
        orientation = HORIZONTAL
        View.inflate(context, R.layout.layout_thumb_media_view, this)
    }

    fun setMedia(
        act: BaseActivity,
        mediaUrl: String,
        isLocalFile: Boolean
    ) {
        // Passes the same string to ThumbMediaClick, so the slot index a tap reports points into
        // the list that listener builds when it splits the string again.
        setMedia(mediaUrl, ThumbMediaClick(mediaUrl, act), isLocalFile)
    }

    fun setMedia(
        mediaUrl: String,
        onViewClick: MediaClickListener,
        isLocalFile: Boolean = false
    ) {
        mItemClick = onViewClick
        if (mediaUrl.isNotEmpty()) {
            // Trailing empties are dropped, so "," gives no items. In that case the remote branch
            // still hides every slot and nothing is bound.
            val mediaArray = mediaUrl.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Selects thumbType 2 only for a remote list of one or two items. A remote "a,b" gives
            // 2, while a remote "a,b,c" or any local list gives 1.
            val isOnlyPhoto = mediaArray.size <= 2 && !isLocalFile
            // Local lists hide unused trailing slots with INVISIBLE, so those slots keep their
            // space; with four or more items nothing is hidden here. Remote lists first collapse
            // all four slots with GONE, and the loop re-shows the ones that have items, so "a,b"
            // leaves the last two slots taking no space.
            if (isLocalFile) {
                when (mediaArray.size) {
                    1 -> {
                        (findCachedView(ViewIds.item_thumb_media_view_cl_1) as ConstraintLayout).visibility = View.INVISIBLE
                        (findCachedView(ViewIds.item_thumb_media_view_cl_2) as ConstraintLayout).visibility = View.INVISIBLE
                        (findCachedView(ViewIds.item_thumb_media_view_cl_3) as ConstraintLayout).visibility = View.INVISIBLE
                    }
                    2 -> {
                        (findCachedView(ViewIds.item_thumb_media_view_cl_2) as ConstraintLayout).visibility = View.INVISIBLE
                        (findCachedView(ViewIds.item_thumb_media_view_cl_3) as ConstraintLayout).visibility = View.INVISIBLE
                    }
                    3 -> {
                        (findCachedView(ViewIds.item_thumb_media_view_cl_3) as ConstraintLayout).visibility = View.INVISIBLE
                    }
                }
            } else {
                (findCachedView(ViewIds.item_thumb_media_view_cl) as ConstraintLayout).visibility = View.GONE
                (findCachedView(ViewIds.item_thumb_media_view_cl_1) as ConstraintLayout).visibility = View.GONE
                (findCachedView(ViewIds.item_thumb_media_view_cl_2) as ConstraintLayout).visibility = View.GONE
                (findCachedView(ViewIds.item_thumb_media_view_cl_3) as ConstraintLayout).visibility = View.GONE
            }

            // Only indexes 0 to 3 have a branch, so items past the fourth are never bound. The
            // branches differ only in which slot's views they pass to bindThumb.
            mediaArray.forEachIndexed { index, media ->
                when (index) {
                    0 -> {
                        (findCachedView(ViewIds.item_thumb_media_view_cl) as ConstraintLayout).visibility = View.VISIBLE
                        val mTotalMedia = mediaArray.size
                        bindThumb(
                            index,
                            mTotalMedia,
                            media,
                            if (isOnlyPhoto) 2 else 1,
                            findCachedView(ViewIds.item_thumb_media_view_imv_thumb) as RectangleImageView,
                            findCachedView(ViewIds.item_thumb_media_view_btn_play) as ImageView,
                            findCachedView(ViewIds.item_thumb_media_view_tv_play) as CustomClickTextView,
                            findCachedView(ViewIds.item_thumb_media_view_btn_add) as RectangleImageView
                        )
                    }
                    1 -> {
                        (findCachedView(ViewIds.item_thumb_media_view_cl_1) as ConstraintLayout).visibility = View.VISIBLE
                        val mTotalMedia = mediaArray.size
                        bindThumb(
                            index,
                            mTotalMedia,
                            media,
                            if (isOnlyPhoto) 2 else 1,
                            findCachedView(ViewIds.item_thumb_media_view_imv_thumb_1) as RectangleImageView,
                            findCachedView(ViewIds.item_thumb_media_view_btn_play_1) as ImageView,
                            findCachedView(ViewIds.item_thumb_media_view_tv_play_1) as CustomClickTextView,
                            findCachedView(ViewIds.item_thumb_media_view_btn_add_1) as RectangleImageView
                        )
                    }
                    2 -> {
                        (findCachedView(ViewIds.item_thumb_media_view_cl_2) as ConstraintLayout).visibility = View.VISIBLE
                        val mTotalMedia = mediaArray.size
                        bindThumb(
                            index,
                            mTotalMedia,
                            media,
                            if (isOnlyPhoto) 2 else 1,
                            findCachedView(ViewIds.item_thumb_media_view_imv_thumb_2) as RectangleImageView,
                            findCachedView(ViewIds.item_thumb_media_view_btn_play_2) as ImageView,
                            findCachedView(ViewIds.item_thumb_media_view_tv_play_2) as CustomClickTextView,
                            findCachedView(ViewIds.item_thumb_media_view_btn_add_2) as RectangleImageView
                        )
                    }
                    3 -> {
                        (findCachedView(ViewIds.item_thumb_media_view_cl_3) as ConstraintLayout).visibility = View.VISIBLE
                        val mTotalMedia = mediaArray.size
                        bindThumb(
                            index,
                            mTotalMedia,
                            media,
                            if (isOnlyPhoto) 2 else 1,
                            findCachedView(ViewIds.item_thumb_media_view_imv_thumb_3) as RectangleImageView,
                            findCachedView(ViewIds.item_thumb_media_view_btn_play_3) as ImageView,
                            findCachedView(ViewIds.item_thumb_media_view_tv_play_3) as CustomClickTextView,
                            findCachedView(ViewIds.item_thumb_media_view_btn_add_3) as RectangleImageView
                        )
                    }
                }
            }
        }
    }

    /**
     * totalMedia is the full list size, not the number of visible slots, and it drives both the
     * single-audio case and the more-than-four case.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun bindThumb(
        index: Int,
        totalMedia: Int,
        media: String,
        thumbType: Int,
        imageView: ImageView,
        iconPlay: ImageView,
        tvPlay: TextView,
        iconAdd: ImageView
    ) {
        // A single audio item gets a half-height first thumbnail
        val aspectRatio = if (index == INITIAL_INDEX && totalMedia == 1 && AppUtils.getMediaType(media) == "audio") {
            0.5f
        } else 1f
        (findCachedView(ViewIds.item_thumb_media_view_imv_thumb) as RectangleImageView).aspectRatio = aspectRatio
        MediaThumbLoader(0).loadThumb(context, media, thumbType, R.drawable.imv_placeholder_square, imageView, iconPlay, tvPlay)
        // Shown only on the fourth slot, and only when more than four items exist: six items show
        // it on index 3, while exactly four hide it.
        if (index == 3 && totalMedia > 4) {
            iconAdd.visibility = View.VISIBLE
        } else iconAdd.visibility = View.GONE

        // Each bind makes a new detector, and setOnTouchListener replaces the previous listener,
        // so rebinding does not stack handlers.
        val gestureDetector = GestureDetector(context, GestureListener(imageView, index))
        imageView.apply {
            // The empty click listener makes the image clickable. When the detector returns false,
            // the view's own onTouchEvent then claims the down event, so the rest of the gesture
            // still reaches the detector.
            setOnClickListener { }
            setOnTouchListener { _, event -> return@setOnTouchListener gestureDetector.onTouchEvent(event) }
        }
    }

    inner class GestureListener(
        val view: View,
        val position: Int
    ) : GestureDetector.SimpleOnGestureListener() {
        /**
         * Fires only after the double-tap timeout passes with no second tap, so a double tap is
         * never also reported as a single tap.
         */
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            mItemClick.onItemClick(null, view, position)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            mItemClick.onItemDoubleClick(null, view, position)
            return true
        }
    }

    fun findCachedView(id: Int): View? {
        // The return inside the lambda exits with null before getOrPut stores anything, so a
        // missing id is never cached.
        return viewCache.getOrPut(id) { findViewById<View?>(id) ?: return null }
    }

    /**
     * Keeps the original string and splits it again on each tap.
     */
    class ThumbMediaClick(
        val mediaUrl: String,
        val activity: BaseActivity
    ) : MediaClickListener {
        override fun onItemClick(item: Any?, view: View, pos: Int) {
            // A plain split keeps trailing empty entries, but the non-empty items keep the indexes
            // setMedia bound them to. For example, "a.jpg,b.pdf" with pos 1 selects "b.pdf".
            mediaUrl.split(",")[pos].let {
                // The suffix check is case-sensitive: "b.pdf" opens as a document, while "b.PDF"
                // or "a.jpg" go to PreviewActivity.
                if (it.endsWith(".pdf"))
                    AppNavigator.openDocument(activity, it, "") else {
                    val context: Context = activity
                    val intent = Intent(context, PreviewActivity::class.java)
                    // The preview receives the whole media string and the tapped position, and it
                    // is always marked as not local.
                    intent.putExtra("intent_preview_media", mediaUrl)
                    intent.putExtra("intent_preview_is_local", false)
                    intent.putExtra("intent_preview_media_post", pos)
                    context.startActivity(intent)
                }
            }
        }

        /**
         * Double taps are ignored by this listener.
         */
        override fun onItemDoubleClick(item: Any?, view: View, pos: Int) {
        }

    }
}
