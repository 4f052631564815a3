/*
 * Every public entry point, onMeasure and onDraw first call adapter(), which builds the data once:
 * initClass, then generateData, then the position of the initDefault item. A single position field
 * links drawing, dragging and selection. A drag moves it and redraws without telling the subclass.
 * Only lifting or cancelling the touch passes it through selectPosition, which clamps it and calls
 * onItemSelected. The view asks for five rows of height and draws the selected text bold and
 * opaque, with up to two faded neighbours on each side.
 */
package au.com.dortelio.ui.view.datetimepicker.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * A vertical wheel of texts (days, hours, minutes...) for the date-time picker. A subclass gives
 * its texts (generateData), the one selected at first (initDefault) and hears each selection
 * (onItemSelected); dragging the wheel moves the selection one text per row height. The data are
 * built on first use, after the subclass has been constructed.
 */
abstract class WheelPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    class Adapter {
        @JvmField
        var data: MutableList<Any?>? = ArrayList()
    }

    /**
     * Null until the first adapter() call; once set, adapter() returns it as it is, so
     * generateData runs again only if this field is cleared.
     */
    @JvmField
    var mAdapter: Adapter? = null

    /**
     * getLocalizedString uses this locale to choose string resources.
     */
    var currentLocale: Locale = Locale.getDefault()

    /**
     * Index of the centred text; it stays 0 on empty data, where onDraw's range check then draws
     * nothing.
     */
    private var currentItemPosition = 0
    /**
     * The y that the last whole-row step was measured from; ACTION_MOVE shifts it by the rows it
     * used, so any leftover drag carries into the next move.
     */
    private var dragStartY = 0f
    private val visibleItems = 5
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        color = Color.DKGRAY
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics)
    }
    /**
     * Row pitch is twice the text size: at 16sp with a scaled density of 2 the text is 32px, so a
     * row is 64px and the view wants 320px for five rows.
     */
    private val itemHeight: Float
        get() = paint.textSize * 2

    protected abstract fun initClass()

    protected abstract fun initDefault(): Any

    protected abstract fun generateData(): List<Any?>

    protected abstract fun onItemSelected(position: Int, item: Any)

    /** The text that stands for a date on this wheel, or null when the wheel shows no dates. */
    protected open fun formatForPosition(date: Date): Any? = null

    /**
     * initClass runs before generateData and initDefault, once for each adapter that is built.
     */
    private fun adapter(): Adapter {
        mAdapter?.let { return it }
        initClass()
        val adapter = Adapter()
        adapter.data = ArrayList(generateData())
        mAdapter = adapter
        // indexOf compares with equals, so initDefault must return a value equal to one of the
        // items; when none matches, the -1 falls back to the first item.
        val index = adapter.data!!.indexOf(initDefault())
        currentItemPosition = if (index >= 0) index else 0
        return adapter
    }

    fun getCurrentItemPosition(): Int {
        adapter()
        return currentItemPosition
    }

    /**
     * Out-of-range positions are clamped: 12 on a 10-item list selects 9, and -3 selects 0. An
     * empty list changes nothing, and a null item is selected but not reported.
     */
    fun selectPosition(position: Int) {
        val data = adapter().data ?: return
        if (data.isEmpty()) return
        currentItemPosition = position.coerceIn(0, data.size - 1)
        invalidate()
        data[currentItemPosition]?.let { onItemSelected(currentItemPosition, it) }
    }

    /** The position of the text standing for the date; the current one when none does. */
    fun positionOf(date: Date): Int {
        // By default formatForPosition gives null, so this finds the first null item if there is
        // one; otherwise it returns the current position.
        val index = adapter().data?.indexOf(formatForPosition(date)) ?: -1
        return if (index >= 0) index else currentItemPosition
    }

    fun notifyDatasetChanged() {
        val size = adapter().data?.size ?: 0
        // Pulls the position back inside a shrunken list: position 7 with 5 items becomes 4, and
        // an empty list gives 0.
        if (currentItemPosition >= size) currentItemPosition = maxOf(0, size - 1)
        requestLayout()
        invalidate()
    }

    /**
     * A copy of the configuration carrying currentLocale yields a context whose strings come from
     * that locale, not the device's.
     */
    fun getLocalizedString(resId: Int): String {
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(currentLocale)
        return context.createConfigurationContext(configuration).getString(resId)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        adapter()
        // resolveSize gives way to an exact parent size, or to a smaller at-most limit.
        val height = resolveSize((itemHeight * visibleItems).toInt(), heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val data = adapter().data ?: return
        val centerY = height / 2f
        // Offsets run from -2 to 2 around the selection; rows past either end of the data are
        // skipped, not wrapped.
        for (offset in -(visibleItems / 2)..(visibleItems / 2)) {
            val position = currentItemPosition + offset
            if (position < 0 || position >= data.size) continue
            paint.typeface = if (offset == 0) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            paint.alpha = if (offset == 0) 255 else 120
            // Each row sits one pitch per offset from the centre; adding a third of the text size
            // lowers the baseline so the glyphs sit roughly on that line.
            canvas.drawText(data[position].toString(), width / 2f, centerY + offset * itemHeight + paint.textSize / 3, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                dragStartY = event.y
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // toInt truncates toward zero, so a drag shorter than a row gives 0. Dragging up
                // 150px with 64px rows gives 2 steps forward; dragging down gives negative steps.
                val steps = ((dragStartY - event.y) / itemHeight).toInt()
                if (steps != 0) {
                    val size = adapter().data?.size ?: 0
                    if (size > 0) currentItemPosition = (currentItemPosition + steps).coerceIn(0, size - 1)
                    // Only the whole rows used are subtracted, so the 22px left from 150px counts
                    // toward the next step.
                    dragStartY -= steps * itemHeight
                    invalidate()
                }
            }
            // The subclass hears the final position once, here, when the touch ends or is
            // cancelled.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> selectPosition(currentItemPosition)
        }
        // Claiming every event, ACTION_DOWN included, makes this view receive the rest of the
        // gesture.
        return true
    }
}
