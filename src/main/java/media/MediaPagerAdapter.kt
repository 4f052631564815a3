/*
 * PagerAdapter that builds each page in code. A page is a FrameLayout stacking the thumbnail, a
 * centred play icon and a centred label, all filled by MediaThumbLoader from the url at that
 * position. The page view itself is the key object, so isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package media

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import au.com.dortelio.smartplayel.R

/**
 * One page per media url for the pager media view: the page shows the item's thumbnail and a tap
 * on it reports the item's position to the listener.
 */
class MediaPagerAdapter(
    private val context: Context,
    private val mediaList: Array<String>,
    private val listener: MediaClickListener
) : PagerAdapter() {

    override fun getCount(): Int = mediaList.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = FrameLayout(context)
        val imageView = ImageView(context).apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        val iconPlay = ImageView(context)
        val tvPlay = TextView(context)
        page.addView(imageView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        page.addView(iconPlay, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        page.addView(tvPlay, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        // Passing thumbType 2 asks the loader for the 512 px thumbnail. The placeholder also
        // stands in when loading fails.
        MediaThumbLoader(0).loadThumb(
            context, mediaList[position], 2, R.drawable.imv_placeholder_square, imageView, iconPlay, tvPlay
        )
        // No item object exists here, so only the position in mediaList identifies the tapped
        // page.
        page.setOnClickListener { listener.onItemClick(null, it, position) }
        // The page must be in the container before it is returned, or the pager has nothing to
        // show for this position.
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
