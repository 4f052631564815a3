/*
 * Applies each level change to the wrapped HomeColorView, passing the percent value straight in as
 * its height with full parent width.
 */
package au.com.dortelio.ui.view.postview

import android.widget.LinearLayout
import au.com.dortelio.ui.view.HomeColorView

class HeightListener constructor(val view: HomeColorView) : HomeColorView.LevelListener {
    override fun onLevelChanged(percent: Int) {
        val paramsView = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, percent
        )
        view.layoutParams = paramsView
    }
}
