/*
 * Builds a thumbnail or a pager media view for a comma-separated media URL string, chosen by a
 * stored preference, and adds it to itself at full width. When no listener is given, taps fall
 * back to MediaItemListener for the same URL string and activity.
 */
package au.com.dortelio.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.pagermediaview.PagerMediaView
import au.com.dortelio.ui.view.thumbmediaview.ThumbMediaView
import media.MediaClickListener
import app.childcare.api.PrefsStore

class MediaView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    fun setMedia(act: BaseActivity, mediaUrl: String, listener: MediaClickListener?) {
        val mediaClickListener = listener ?: MediaItemListener(mediaUrl, act)

        // Missing preferences or an unset key both default to the thumbnail layout.
        val isThumbType = PrefsStore.sharedPreferences?.getBoolean("pref_setting_timeline_type", true) ?: true

        val mediaView: LinearLayout = if (isThumbType) ThumbMediaView(context, null).apply {
            setMedia(mediaUrl, mediaClickListener)
        } else PagerMediaView(context, null).apply {
            setMedia(mediaUrl, mediaClickListener)
        }
        mediaView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Each call appends another child, so calling setMedia twice shows two media views.
        addView(mediaView)
    }

    fun setMedia(act: BaseActivity, mediaUrl: String) {
        setMedia(act, mediaUrl, null)
    }

}
