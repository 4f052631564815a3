/*
 * Draws a bar chart as a FrameLayout holding one LinearLayout, with bars stacked vertically or
 * placed side by side depending on orientation. The constructors read styling into the public
 * fields and then call createLayout, which builds that container once, so later orientation
 * changes do not rebuild it. Callers add bars one at a time through addHorizontalBar or
 * addVerticalBar, which inflate a bar view and hand it to bindBar. bindBar colours the bar, sets
 * its labels, animates its length from 0 to its scaled value and inserts it into the container. It
 * also sets hasBars, so every later bar gets barMargin as a gap.
 */
package au.com.dortelio.ui.view.barchart

import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import au.com.dortelio.smartplayel.R
import chart.bar.BarChartModel
import chart.bar.LayoutSizeAnimatorListener
import app.attendance.ClickListener
import resources.Styleable
import java.util.Locale
import java.util.Random

@Suppress("ControlFlowWithEmptyBody")
class BarChart : FrameLayout {
    @JvmField
    var verticalLayout: LinearLayout? = null
    @JvmField
    var horizontalLayout: LinearLayout? = null
    @JvmField
    var orientation: Int = 0
    @JvmField
    var barSize: Int = 0
    @JvmField
    var barColor: Int = 0
    @JvmField
    var valueTextSize: Int = 0
    @JvmField
    var valueTextColor: Int = 0
    @JvmField
    var barMargin: Int = 0
    @JvmField
    var maxValue: Int = 0
    @JvmField
    var randomColors: Boolean = false
    @JvmField
    var animated: Boolean = true
    @JvmField
    var showValues: Boolean = true
    @JvmField
    var hasBars: Boolean = false
    @JvmField
    val bars = mutableListOf<BarChartModel>()
    @JvmField
    var context: Context? = null
    @JvmField
    var onBarClickListener: OnBarClickListener? = null

    /**
     * Attribute values are read by index into Styleable.BarChart. Pixel defaults are dp values
     * scaled by densityDpi/160, so at 480 dpi the 45 dp bar default becomes 135 px.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.context = context
        val typedArray = context.obtainStyledAttributes(attrs, Styleable.BarChart, 0, 0)

        // With attributes the default orientation is 1 (side by side), while the context-only
        // constructor keeps 0 and builds the vertical container.
        orientation =
            typedArray.getInt(8, 1)
        barSize =
            typedArray.getDimensionPixelSize(9, (45 * (context.resources.displayMetrics.densityDpi / 160f)).toInt())
        barColor =
            typedArray.getColor(0, Color.BLUE)
        valueTextSize = typedArray.getDimensionPixelSize(
            7,
            (13 * (context.resources.displayMetrics.densityDpi / 160f)).toInt()
        )
        // The pixel size is turned back into density-independent units because
        // TextView.setTextSize(float) takes scaled pixels: the 13 dp default at 480 dpi is 39 px
        // and returns to 13, with any fraction truncated.
        valueTextSize =
            (valueTextSize / (context.resources.displayMetrics.densityDpi / 160f)).toInt()
        valueTextColor = typedArray.getColor(6, Color.WHITE)
        randomColors = typedArray.getBoolean(3, false)
        maxValue = typedArray.getInt(1, 0)
        barMargin = typedArray.getDimensionPixelSize(
            5,
            (5 * (context.resources.displayMetrics.densityDpi / 160f)).toInt()
        )
        showValues = typedArray.getBoolean(4, true)
        animated = typedArray.getBoolean(2, true)
        typedArray.recycle()

        // This call must come after the attribute reads, since orientation and animated decide
        // which container is built and whether it gets a LayoutTransition.
        createLayout()
    }

    /**
     * Every field keeps its initializer here, so orientation 0 gives a vertical container and
     * maxValue 0 makes both add methods ignore bars until maxValue is set.
     */
    constructor(context: Context) : super(context) {
        this.context = context
        createLayout()
    }

    fun createLayout() {
        // 0 = vertical, anything else = horizontal
        if (orientation == 0) {
            verticalLayout = LinearLayout(context)
            verticalLayout?.orientation = LinearLayout.VERTICAL
            verticalLayout?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            verticalLayout?.gravity = Gravity.START

            if (animated) {

                verticalLayout?.layoutTransition = LayoutTransition()
            }

            addView(verticalLayout)
        } else {
            horizontalLayout = LinearLayout(context)
            horizontalLayout?.orientation = LinearLayout.HORIZONTAL
            horizontalLayout?.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            // Bottom gravity keeps side-by-side columns on a common baseline so they grow upward.
            horizontalLayout?.gravity = Gravity.BOTTOM

            if (animated) {

                horizontalLayout?.layoutTransition = LayoutTransition()
            }

            addView(horizontalLayout)
        }
    }

    fun addHorizontalBar(
        position: Int,
        size: Int,
        bar: BarChartModel
    ) {
        // Nothing is added when size or maxValue is zero, and the maxValue check keeps bindBar
        // from dividing by zero. Horizontal bars go into verticalLayout, one under another.
        if (size == 0)
        else if (maxValue == 0)
        else {

            // The view is inflated with the container as parent but not attached. This gives it
            // LinearLayout params, which bindBar casts to MarginLayoutParams, and leaves bindBar
            // free to insert it at a chosen position.
            val barLL = LayoutInflater.from(context)
                .inflate(
                    R.layout.layout_bar_horizontal,
                    verticalLayout,
                    false
                )
            bindBar(
                position, size, null,
                bar, barLL
            )
        }
    }

    fun addVerticalBar(
        position: Int,
        size: Int,
        bar: BarChartModel
    ) {
        // Same guards as addHorizontalBar, but vertical bars are columns placed side by side in
        // horizontalLayout.
        if (size == 0)
        else if (maxValue == 0)
        else {
            val barLL = LayoutInflater.from(context)
                .inflate(
                    R.layout.layout_bar_vertical,
                    horizontalLayout, false
                )
            bindBar(
                position, size, null, bar,
                barLL
            )
        }
    }

    fun bindBar(
        position: Int,
        size: Int, barColChart: BarChartModel?,
        bar: BarChartModel, barLL: View
    ) {

        // Colour priority is the bar's own non-zero colour, then a fresh random opaque colour when
        // randomColors is on, then the chart-wide barColor.
        barLL.findViewById<View>(R.id.linear_bar)
            .setBackgroundColor(
                if (bar.barColor != 0)
                    bar.barColor
                else if (randomColors) {
                    val rnd = Random()
                    Color.argb(
                        255, rnd.nextInt(256), rnd.nextInt(256),
                        rnd.nextInt(256)
                    )
                } else
                    barColor
            )

        // Multiplying before the integer division keeps small ratios from collapsing to zero:
        // barValue 30, size 200 and maxValue 60 give 100, and any remainder is truncated.
        val value = bar.barValue * size / maxValue
        val mcParams = barLL.layoutParams as ViewGroup.MarginLayoutParams

        (barLL.findViewById<View>(R.id.tv_text_title) as TextView)
                .text = bar.barTextTitle

        // Value in the top
        if (showValues) {

            val barValueTV = barLL.findViewById<View>(R.id.tv_bar) as TextView

            // An empty barTextValue falls back to the number itself, formatted with the default
            // locale.
            if (bar.barTextValue.isEmpty())
                barValueTV.text = String.format(
                    Locale.getDefault(),
                    "%d", bar.barValue
                )
            else
                barValueTV.text = String.format(
                    Locale.getDefault(),
                    "%s", bar.barTextValue
                )

            barValueTV.textSize = valueTextSize.toFloat()
            barValueTV.setTextColor(valueTextColor)
        } else {
            barLL.findViewById<View>(R.id.tv_bar).visibility = View.GONE
        }

        val linearBar = barLL.findViewById<LinearLayout>(R.id.linear_bar)

        // The animator runs even when animation is off. A 0 ms duration jumps straight to value,
        // so LayoutSizeAnimatorListener still receives the final length.
        val animatorSet = ValueAnimator.ofInt(0, value)
        animatorSet.addUpdateListener(
            LayoutSizeAnimatorListener(
                linearBar, this
            )
        )

        animatorSet.duration = if (animated) 500 else 0
        animatorSet.start()

        barLL.setOnClickListener(ClickListener(this, bar))
        // The model is stored as the view's tag so code holding only the view can recover the bar.
        barLL.tag = bar

        // 1 = horizontal
        if (orientation == 1) {

            // The fixed thickness applies only to side-by-side columns. The first bar gets no
            // leading margin because hasBars is still false.
            barLL.layoutParams.width = barSize
            if (hasBars)
                mcParams.leftMargin = barMargin

            // Position -1 appends. A position from 0 to childCount inserts there, and any larger
            // position drops the bar without adding it, though hasBars still becomes true.
            if (position != -1) {
                if (position <= horizontalLayout!!.childCount)
                    horizontalLayout!!.addView(barLL, position)
            } else
                horizontalLayout!!.addView(barLL)
        } else {
            if (hasBars)
                mcParams.topMargin = barMargin

            if (position != -1) {
                if (position <= verticalLayout!!.childCount)
                    verticalLayout!!.addView(barLL, position)
            } else
                verticalLayout!!.addView(barLL)
        }

        // hasBars is never reset in this class, so every bar after the first gets barMargin.
        hasBars = true
    }

    fun setOnBarClickListener(listener: OnBarClickListener?) {
        onBarClickListener = listener
    }

    interface OnBarPositionListener {
        fun onBarPosition(position: Int)
    }

    interface OnBarClickListener {
        fun onBarClick(bar: BarChartModel)
    }

    companion object {
        const val DEFAULT_ORIENTATION = 0
    }
}
