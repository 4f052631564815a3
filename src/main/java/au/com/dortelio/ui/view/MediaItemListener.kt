/*
 * Handles taps on one entry of a comma-separated media list: entries ending in ".pdf" open through
 * AppNavigator.openDocument, and any other entry starts PreviewActivity with the whole list and
 * the tapped index. Long presses do nothing.
 */
package au.com.dortelio.ui.view

import android.content.Intent
import android.view.View
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.preview.PreviewActivity
import media.MediaClickListener
import app.childcare.api.AppNavigator

internal class MediaItemListener(
        private val mediaUrl: String,
        private val activity: BaseActivity
) : MediaClickListener {

    override fun onItemClick(item: Any?, v: View, postion: Int) {
        val mediaListArr = mediaUrl.split(",")
        // With "a.jpg,b.pdf" and position 1, "b.pdf" is opened as a document. The test is
        // case-sensitive, so ".PDF" goes to the preview, and a position past the list end throws.
        if (mediaListArr[postion].endsWith(".pdf")) {
            AppNavigator.openDocument(
                    activity,
                    mediaListArr[postion],
                    ""
            )
        } else {
            val intent = Intent(activity, PreviewActivity::class.java).apply {
                putExtra("intent_preview_media", mediaUrl)
                putExtra("intent_preview_is_local", false)
                putExtra("intent_preview_media_post", postion)
            }
            activity.startActivity(intent)
        }
    }

    override fun onItemLongClick(item: Any?, v: View, postion: Int) {}
}
