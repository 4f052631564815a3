/*
 * Inflates a pager layout into itself; setMedia splits a comma-separated media string into pages
 * of a MediaPagerAdapter on the AutoHeightViewPager and attaches the DotsIndicator only when there
 * is more than one page. Child views are looked up through findCachedView, which keeps the views
 * it finds in viewCache.
 */
package au.com.dortelio.ui.view.pagermediaview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.AutoHeightViewPager
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import media.MediaClickListener
import media.MediaPagerAdapter
import app.resources.ViewIds

class PagerMediaView : LinearLayout {
    @JvmField
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateLayout()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    fun inflateLayout() {
        View.inflate(context, R.layout.layout_pager_media_view, this)
    }

    fun setMedia(
        mediaUrl: String,
        onViewClick: MediaClickListener
    ) {
        // An empty string changes nothing, so the pager keeps its earlier adapter and visibility.
        if (mediaUrl.isNotEmpty()) {
            // Only trailing empty entries are dropped: "a,b," gives two items, while "a,,b" keeps
            // an empty middle item.
            val mediaList =
                mediaUrl.split(",".toRegex()).dropLastWhile { it.isEmpty() }
            (findCachedView(ViewIds.view_media_pager) as AutoHeightViewPager).visibility = View.VISIBLE
            val adapter = MediaPagerAdapter(
                context,
                mediaList.toTypedArray(),
                onViewClick
            )
            (findCachedView(ViewIds.view_media_pager) as AutoHeightViewPager).adapter = adapter
            // A single item hides the dots. Two or more attach them to the same pager instance the
            // adapter was set on.
            if (mediaList.size > 1) {
                (findCachedView(ViewIds.view_pager_indicator) as DotsIndicator).setViewPager(
                    findCachedView(
                        ViewIds.view_media_pager
                    ) as AutoHeightViewPager
                )
                (findCachedView(ViewIds.view_pager_indicator) as DotsIndicator).visibility = View.VISIBLE
            } else
                (findCachedView(ViewIds.view_pager_indicator) as DotsIndicator).visibility = View.GONE
        }
    }

    fun findCachedView(id: Int): View? {
        // The return inside the lambda leaves with null before getOrPut stores anything, so a
        // missing id is searched again on the next call.
        return viewCache.getOrPut(id) { findViewById<View?>(id) ?: return null }
    }

}
