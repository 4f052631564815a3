package media

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.childcare.api.AppUtils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import java.util.Locale

/**
 * Loads the thumbnail of one media url into a cell of the media views: images and video frames
 * through Glide, YouTube links through their still image, and the play icon and the type label
 * shown for the kinds that are played or opened rather than looked at.
 */
class MediaThumbLoader(val mode: Int) {

    /** thumbType 2 asks for the large (512 px) thumbnail, anything else for the small one. */
    fun loadThumb(
        context: Context,
        url: String,
        thumbType: Int,
        placeholder: Int,
        imageView: ImageView,
        iconPlay: ImageView,
        tvPlay: TextView
    ) {
        val size = if (thumbType == 2) 512 else 256
        val options = RequestOptions().signature(ObjectKey(url)).override(size, size).centerCrop()
        if (placeholder > 0) options.placeholder(placeholder).error(placeholder)
        bind(context, url, imageView, iconPlay, tvPlay, options)
    }

    /** The name the document media list calls loadThumb by. */
    fun loadThumbnail(
        context: Context,
        url: String,
        thumbType: Int,
        placeholder: Int,
        imageView: ImageView,
        iconPlay: ImageView,
        tvPlay: TextView
    ) = loadThumb(context, url, thumbType, placeholder, imageView, iconPlay, tvPlay)

    /** As loadThumb, with the corners rounded; length 2 asks for the large thumbnail. */
    fun loadWithMarginRound(
        context: Context,
        url: String,
        length: Int,
        placeholder: Int,
        imageView: ImageView,
        btnPlay: ImageView,
        tvPlay: TextView
    ) {
        val size = if (length == 2) 512 else 256
        val options = RequestOptions().signature(ObjectKey(url)).override(size, size)
            .transform(CenterCrop(), RoundedCorners(ROUND_RADIUS))
        if (placeholder > 0) options.placeholder(placeholder).error(placeholder)
        bind(context, url, imageView, btnPlay, tvPlay, options)
    }

    private fun bind(
        context: Context,
        url: String,
        imageView: ImageView,
        iconPlay: ImageView,
        tvPlay: TextView,
        options: RequestOptions
    ) {
        val type = AppUtils.getMediaType(url)
        iconPlay.visibility = if (type == "video" || type == "youtube" || type == "audio") View.VISIBLE else View.GONE
        // PDFs and audio have no picture of their own: the label names the file's kind.
        if (type == "pdf" || type == "audio") {
            tvPlay.visibility = View.VISIBLE
            tvPlay.text = url.substringAfterLast('.').toUpperCase(Locale.US)
        } else {
            tvPlay.visibility = View.GONE
        }
        when (type) {
            "image", "video" -> AppUtils.loadImage(context, imageView, url, options)
            "youtube" -> {
                val videoId = YOUTUBE_ID.find(url)?.groupValues?.get(1)
                if (videoId != null) {
                    AppUtils.loadImage(context, imageView, "https://img.youtube.com/vi/$videoId/0.jpg", options)
                }
            }
        }
    }

    companion object {
        private const val ROUND_RADIUS = 16
        private val YOUTUBE_ID =
            "(?:youtu\\.be/|youtube\\.com/(?:(?:watch)?\\?(?:.*&)?vi?=|(?:embed|v|vi|user)/))([a-zA-Z0-9\\-_]+)".toRegex()
    }
}
