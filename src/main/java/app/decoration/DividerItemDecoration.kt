/*
 * Draws a drawable divider before each child of a RecyclerView laid out by a LinearLayoutManager.
 * getItemOffsets reserves the divider's intrinsic height above each item in vertical lists, or its
 * intrinsic width to the left in horizontal ones. onDraw paints the drawable across the list's
 * padded cross axis for every attached child. Both methods read orientation and reverse state from
 * the layout manager on each pass, so changes take effect on the next layout and draw.
 */
package app.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat

/**
 * attrs is used as a drawable resource id, and a null context throws at construction.
 */
class DividerItemDecoration(context: Context?, attrs: Int) : RecyclerView.ItemDecoration() {
    /**
     * When null, no space is reserved and nothing is drawn.
     */
    var divider: Drawable?

    init {
        divider = ContextCompat.getDrawable(context!!, attrs)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        // Cleared first so that a missing divider leaves no offset.
        outRect.set(0, 0, 0, 0)
        if (divider == null) {
            return
        }
        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            outRect.top = divider!!.intrinsicHeight
        } else {
            outRect.left = divider!!.intrinsicWidth
        }
    }

    /**
     * Any layout manager that is not a LinearLayoutManager or a subclass makes both getItemOffsets
     * and onDraw throw.
     */
    fun getOrientation(parent: RecyclerView): Int {
        return if (parent.layoutManager is LinearLayoutManager) {
            val layoutManager = parent.layoutManager as LinearLayoutManager
            layoutManager.orientation
        } else {
            throw IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.")
        }
    }

    fun isReverseLayout(parent: RecyclerView): Boolean {
        return if (parent.layoutManager is LinearLayoutManager) {
            val layoutManager = parent.layoutManager as LinearLayoutManager
            layoutManager.reverseLayout
        } else {
            throw IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.")
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (divider == null) {
            return
        }
        val orientation = getOrientation(parent)
        var ended = 0
        var started = 0
        // Only attached children are visited, so off-screen items get a divider once they are laid
        // out again.
        val childAmount = parent.childCount
        val size: Int
        // started and ended bound the cross axis inside the padding. For example, width 360 with
        // paddingLeft 16 and paddingRight 16 gives a vertical-list divider spanning x 16 to 344.
        if (orientation == LinearLayoutManager.VERTICAL) {
            size = divider!!.intrinsicHeight
            started = parent.paddingLeft
            ended = parent.width - parent.paddingRight
        } else { // horizontal
            size = divider!!.intrinsicWidth
            started = parent.paddingTop
            ended = parent.height - parent.paddingBottom
        }
        // A divider is drawn for every attached child, matching the space reserved before each item.
        for (i in 0 until childAmount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            var startPosition: Int
            var endPosition: Int
            if (orientation == LinearLayoutManager.VERTICAL) {
                // In reverse layout the divider ends at the child's far edge minus its margin;
                // otherwise it starts at the near edge minus its margin. For example, size 2,
                // child top 100 and topMargin 4 give y 96 to 98.
                if (isReverseLayout(parent)) {
                    endPosition = child.bottom - params.bottomMargin
                    startPosition = endPosition - size
                } else {
                    startPosition = child.top - params.topMargin
                    endPosition = startPosition + size
                }
            } else { //horizontal
                if (isReverseLayout(parent)) {
                    endPosition = child.right - params.rightMargin
                    startPosition = endPosition - size
                } else {
                    startPosition = child.left - params.leftMargin
                    endPosition = startPosition + size
                }
            }
            // The main-axis span becomes top and bottom for vertical lists, or left and right for
            // horizontal ones.
            if (orientation == LinearLayoutManager.VERTICAL)
                divider!!.setBounds(started, startPosition, ended, endPosition)
            else
                divider!!.setBounds(startPosition, started, endPosition, ended)
            divider!!.draw(c)
        }
    }
}
