/*
 * Resizes a view on each frame of a ValueAnimator whose animated value must be an Int in pixels.
 * Kind 0 sets the bar's LinearLayout height when the BarChart is vertical and its width otherwise.
 * Kind 1 sets the height on the given layout params. Both write the params back through the
 * layoutParams setter, which makes the view request a new layout.
 */
package chart.bar

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import au.com.dortelio.ui.view.barchart.BarChart

class LayoutSizeAnimatorListener : ValueAnimator.AnimatorUpdateListener {
    // 0 animates a bar of a BarChart, 1 animates the height of a view group
    @JvmField
    val kind: Int

    @JvmField
    val animated: Any?

    @JvmField
    val owner: Any?

    constructor(layoutParams: ViewGroup.LayoutParams?, view: View?) {
        animated = layoutParams
        owner = view
        kind = 1
    }

    constructor(linearLayout: LinearLayout?, barChart: BarChart) {
        animated = linearLayout
        owner = barChart
        kind = 0
    }

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        when (kind) {
            0 -> {
                val linearLayout = animated as LinearLayout
                val barChart = owner as BarChart

                val size = valueAnimator.animatedValue as Int
                val layoutParams = linearLayout.layoutParams
                if (barChart.orientation == LinearLayout.VERTICAL) {
                    layoutParams.height = size
                } else {
                    layoutParams.width = size
                }
                linearLayout.layoutParams = layoutParams
            }
            else -> {
                val layoutParams = animated as ViewGroup.LayoutParams
                // The constructor takes a View, but here it must be a ViewGroup, or the cast
                // throws ClassCastException.
                val viewGroup = owner as ViewGroup
                layoutParams.height = valueAnimator.animatedValue as Int
                viewGroup.layoutParams = layoutParams
            }
        }
    }
}
