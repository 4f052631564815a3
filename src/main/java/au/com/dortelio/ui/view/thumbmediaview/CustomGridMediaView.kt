/*
 * Shows up to four media thumbnails from one comma-separated URL string in a square collage, with
 * the cell arrangement chosen by a grid type string from "grid2a" to "grid4b". setMedia hides all
 * four cells, rebuilds their GridLayout placement for the grid type, then passes each cell it
 * shows to bindItem. bindItem loads the thumbnail, decides whether the add button shows and routes
 * taps through a GestureDetector to the shared listener field. setMediaCollages lays out the same
 * cells for a given count without any URLs and hides the play and add buttons. Both public setters
 * rely on the views inflated in init.
 */
package au.com.dortelio.ui.view.thumbmediaview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.resources.ViewIds
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.RectangleImageView
import media.MediaClickListener
import media.MediaThumbLoader
import gesture.GestureTouchListener
import app.childcare.api.AppUtils

/**
 * Extends TableLayout, but places its media through the GridLayout found among the inflated
 * children, and measures itself as a square.
 */
class CustomGridMediaView(context: Context, attrs: AttributeSet?) : TableLayout(context, attrs) {
    /**
     * Constructor for creating the view in code, with no XML attributes.
     */
    constructor(context: Context) : this(context, null)

    init {
        // Inflates the cell layout and attaches it to this view, so every later findViewById call
        // resolves against these children; nothing else in the class creates views.
        inflate(context, R.layout.layout_custom_grid_media_view, this)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Read twice: bindItem attaches tap handling only when this is non-null at bind time, and
     * GestureListener reads it again on each tap, so replacing it later changes who receives taps
     * on cells already bound.
     */
    var listener: MediaClickListener? = null

    /**
     * Fills one cell with its thumbnail aspect, image load, add-button visibility and tap
     * handling; orientation receives the grid type string, and size receives the full URL count
     * rather than the number of cells shown.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun bindItem(
        index: Int,
        size: Int,
        orientation: String,
        url: String,
        length: Int,
        imvThumb: RectangleImageView,
        btnPlay: ImageView,
        tvPlay: TextView,
        btnAdd: ImageView
    ) {
        // Only a lone audio item gets ratio 0.5. For example, index 0 with size 1 and a URL that
        // AppUtils.getMediaType reports as "audio" gives 0.5, while the same URL as one of two
        // items gives 1.
        imvThumb.aspectRatio = when {
            index == 0 && size == 1 && AppUtils.getMediaType(url) == "audio" -> 0.5f
            else -> 1f
        }
        // The loader receives the placeholder drawable together with the thumbnail, play button
        // and play label of this cell; setMedia always passes 2 as the length.
        MediaThumbLoader(0).loadWithMarginRound(
            context,
            url,
            length,
            R.drawable.imv_placeholder_square,
            imvThumb,
            btnPlay,
            tvPlay
        )
        // The add button shows only on the last cell a grid type can display, and only when there
        // are more URLs than that grid shows. For example, grid3a with 5 URLs binds index 2 with
        // size 5, and 5 > 3 makes it visible; with exactly 3 URLs it stays hidden. Index 3 is
        // bound only for the grid4 types, so the first clause covers those. Grid types are
        // compared exactly, so any other string hides the button on indices 1 and 2.
        when {
            (index == 3 && size > 4) ||
                (index == 1 && size > 2 && (orientation == "grid2a" || orientation == "grid2b")) ||
                (index == 2 && size > 3 && (orientation == "grid3a" || orientation == "grid3b")) ->
                btnAdd.visibility = View.VISIBLE
            else -> btnAdd.visibility = View.GONE
        }
        // Without a listener the method stops here and attaches no click or touch handler to the
        // thumbnail.
        if (listener == null) return
        // The empty click listener marks the thumbnail clickable; the actions themselves come from
        // the touch listener set next.
        imvThumb.setOnClickListener { }
        // Touches pass through GestureTouchListener to a GestureDetector whose GestureListener
        // carries this cell's view and index, so a tap reports the item's position in the URL
        // list.
        imvThumb.setOnTouchListener(GestureTouchListener(GestureDetector(context, GestureListener(imvThumb, index))))
    }

    /**
     * Stores the listener, then lays out the cells for the grid type and binds the first four
     * URLs.
     */
    fun setMedia(mediaUrl: String, listener: MediaClickListener?, gridType: String) {
        this.listener = listener
        // An empty string returns here after storing the listener, leaving cell visibility,
        // placement and images from the previous call unchanged.
        if (mediaUrl.isEmpty()) return
        // Splitting drops only trailing empty entries: "a,b," gives two URLs, while "a,,b" keeps
        // the empty middle entry and gives three, and size counts it.
        val urls = mediaUrl
            .split(",".toRegex())
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
        // All four cells start hidden; the loop below shows only the cells that receive a URL and
        // that the grid type allows.
        findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl).visibility = View.GONE
        findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_1).visibility = View.GONE
        findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_2).visibility = View.GONE
        findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_3).visibility = View.GONE
        // Each cell starts as the layout file declares it (0 by 0, fill gravity, no row or column),
        // so a card the feed reuses keeps no span, weight or size an earlier post's gridType set.
        findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl).layoutParams = GridLayout.LayoutParams(ViewGroup.LayoutParams(0, 0)).apply { setGravity(Gravity.FILL) }
        findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_1).layoutParams = GridLayout.LayoutParams(ViewGroup.LayoutParams(0, 0)).apply { setGravity(Gravity.FILL) }
        findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_2).layoutParams = GridLayout.LayoutParams(ViewGroup.LayoutParams(0, 0)).apply { setGravity(Gravity.FILL) }
        findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_3).layoutParams = GridLayout.LayoutParams(ViewGroup.LayoutParams(0, 0)).apply { setGravity(Gravity.FILL) }
        // Each branch places the cells with GridLayout row and column specs. A grid type that
        // matches no branch keeps the reset params, and the GridLayout orientation from the
        // previous call.
        when (gridType) {
            "grid2a" -> {
                // Two stacked cells, each full width, in rows 0 and 1 with equal row weight.
                findViewById<GridLayout>(ViewIds.custom_grid_media_view_gl).orientation =
                    GridLayout.VERTICAL
                (findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl).layoutParams as GridLayout.LayoutParams).width =
                    GridLayout.LayoutParams.MATCH_PARENT
                (findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_1).layoutParams as GridLayout.LayoutParams).width =
                    GridLayout.LayoutParams.MATCH_PARENT
                // setRowSpec passes its second argument as the start row and its last as the span,
                // so this puts the cell at row 0, one row tall, with weight 1.
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl), 0, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_1), 1, 1.0f, 1)
            }
            "grid2b" -> {
                // Two side-by-side cells, each full height, in columns 0 and 1 with equal weight.
                findViewById<GridLayout>(ViewIds.custom_grid_media_view_gl).orientation =
                    GridLayout.HORIZONTAL
                (findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl).layoutParams as GridLayout.LayoutParams).height =
                    GridLayout.LayoutParams.MATCH_PARENT
                (findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_1).layoutParams as GridLayout.LayoutParams).height =
                    GridLayout.LayoutParams.MATCH_PARENT
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl), 0, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_1), 1, 1.0f, 1)
            }
            "grid3a" -> {
                // Three stacked full-width cells in rows 0, 1 and 2 with equal weight.
                findViewById<GridLayout>(ViewIds.custom_grid_media_view_gl).orientation =
                    GridLayout.VERTICAL
                (findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl).layoutParams as GridLayout.LayoutParams).width =
                    GridLayout.LayoutParams.MATCH_PARENT
                (findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_1).layoutParams as GridLayout.LayoutParams).width =
                    GridLayout.LayoutParams.MATCH_PARENT
                (findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_2).layoutParams as GridLayout.LayoutParams).width =
                    GridLayout.LayoutParams.MATCH_PARENT
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl), 0, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_1), 1, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_2), 2, 1.0f, 1)
            }
            "grid3b" -> {
                // One wide cell above two: cell 0 takes row 0 across columns 0 and 1, and cells 1
                // and 2 share row 1 in columns 0 and 1.
                findViewById<GridLayout>(ViewIds.custom_grid_media_view_gl).orientation =
                    GridLayout.VERTICAL
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl), 0, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_1), 1, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_2), 1, 1.0f, 1)
                // The fourth cell gets zero row weight; setMedia never shows it for this grid
                // type.
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_3), 0, 0.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl), 0, 1.0f, 2)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_1), 0, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_2), 1, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_3), 1, 1.0f, 1)
            }
            "grid4a" -> {
                // A two by two grid: cells 0 and 1 in row 0, cells 2 and 3 in row 1, in columns 0
                // and 1, all with equal weight.
                findViewById<GridLayout>(ViewIds.custom_grid_media_view_gl).orientation =
                    GridLayout.VERTICAL
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl), 0, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_1), 0, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_2), 1, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_3), 1, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl), 0, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_1), 1, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_2), 0, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_3), 1, 1.0f, 1)
            }
            "grid4b" -> {
                // One tall cell beside three stacked ones: cell 0 spans rows 0 to 2 in column 0,
                // and cells 1 to 3 take rows 0, 1 and 2 of column 1.
                findViewById<GridLayout>(ViewIds.custom_grid_media_view_gl).orientation =
                    GridLayout.VERTICAL
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl), 0, 1.0f, 3)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_1), 0, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_2), 1, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_3), 2, 1.0f, 1)
                // Weight 2 for the tall cell's column against 1 for the others gives that column
                // the larger share of the spare width.
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl), 0, 2.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_1), 1, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_2), 1, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_3), 1, 1.0f, 1)
            }
        }
        // size is the full URL count, including any past the fourth, so bindItem can tell when
        // there are more items than cells.
        val size = urls.size
        for ((index, url) in urls.withIndex()) {
            // URLs past the fourth have no cell and are skipped, but they still count in size.
            if (index >= 4) continue
            when (index) {
                0 -> {
                    findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl).visibility = View.VISIBLE
                    // Each cell is bound with the same grid type, count and length; only the view
                    // ids differ by index.
                    bindItem(
                            index,
                            size,
                            gridType,
                            url,
                            2,
                            findViewById(ViewIds.custom_grid_media_view_imv_thumb),
                            findViewById(ViewIds.custom_grid_media_view_btn_play),
                            findViewById(ViewIds.custom_grid_media_view_tv_play),
                            findViewById(ViewIds.custom_grid_media_view_btn_add)
                    )
                }
                1 -> {
                    findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_1).visibility = View.VISIBLE
                    bindItem(
                            index,
                            size,
                            gridType,
                            url,
                            2,
                            findViewById(ViewIds.custom_grid_media_view_imv_thumb_1),
                            findViewById(ViewIds.custom_grid_media_view_btn_play_1),
                            findViewById(ViewIds.custom_grid_media_view_tv_play_1),
                            findViewById(ViewIds.custom_grid_media_view_btn_add_1)
                    )
                }
                // The third URL gets a cell for every grid type except the two-cell ones,
                // including unrecognised types.
                2 -> when (gridType) {
                    "grid2a", "grid2b" -> {
                    }
                    else -> {
                        findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_2).visibility = View.VISIBLE
                        bindItem(
                                index,
                                size,
                                gridType,
                                url,
                                2,
                                findViewById(ViewIds.custom_grid_media_view_imv_thumb_2),
                                findViewById(ViewIds.custom_grid_media_view_btn_play_2),
                                findViewById(ViewIds.custom_grid_media_view_tv_play_2),
                                findViewById(ViewIds.custom_grid_media_view_btn_add_2)
                        )
                    }
                }
                // The fourth URL is shown only in the four-cell grid types; in all other types it
                // is not displayed.
                3 -> when (gridType) {
                    "grid4a", "grid4b" -> {
                        findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_3).visibility = View.VISIBLE
                        bindItem(
                                index,
                                size,
                                gridType,
                                url,
                                2,
                                findViewById(ViewIds.custom_grid_media_view_imv_thumb_3),
                                findViewById(ViewIds.custom_grid_media_view_btn_play_3),
                                findViewById(ViewIds.custom_grid_media_view_tv_play_3),
                                findViewById(ViewIds.custom_grid_media_view_btn_add_3)
                        )
                    }
                }
            }
        }
    }

    /**
     * Lays out the cells for a count of items with no URLs. Placement per grid type matches
     * setMedia, but play and add buttons are hidden, no image is loaded and no tap handling is
     * attached. The GridLayout orientation is not set here, so the orientation from the last
     * setMedia call stays.
     */
    fun setMediaCollages(size: Int, gridType: String) {
        // Unlike setMedia, this edits the cells' existing layout params in place, so each cast
        // needs them to already be GridLayout.LayoutParams and any height set earlier is kept.
        // Widths reset to 0 before some branches set them to match parent.
        findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl).visibility = View.GONE
        findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_1).visibility = View.GONE
        findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_2).visibility = View.GONE
        findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_3).visibility = View.GONE
        (findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl).layoutParams as GridLayout.LayoutParams).width = 0
        (findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_1).layoutParams as GridLayout.LayoutParams).width = 0
        (findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_2).layoutParams as GridLayout.LayoutParams).width = 0
        (findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_3).layoutParams as GridLayout.LayoutParams).width = 0
        // Each branch gives all four cells a row and column spec. Cells the grid type does not
        // show get zero row weight, and in grid2a and grid3a they also get a column span of 0.
        when (gridType) {
            "grid2a" -> {
                (findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl).layoutParams as GridLayout.LayoutParams).width =
                    GridLayout.LayoutParams.MATCH_PARENT
                (findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_1).layoutParams as GridLayout.LayoutParams).width =
                    GridLayout.LayoutParams.MATCH_PARENT
                // Unlike setMedia, both cells are also given column 0 here.
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl), 0, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_1), 1, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_2), 0, 0.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_3), 0, 0.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl), 0, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_1), 0, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_2), 0, 0.0f, 0)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_3), 0, 0.0f, 0)
            }
            "grid2b" -> {
                // Side by side in row 0, columns 0 and 1; cells 2 and 3 sit in row 1 with zero row
                // weight. This branch sets no height, unlike the grid2b branch in setMedia.
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl), 0, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_1), 0, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_2), 1, 0.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_3), 1, 0.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl), 0, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_1), 1, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_2), 0, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_3), 1, 1.0f, 1)
            }
            "grid3a" -> {
                (findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl).layoutParams as GridLayout.LayoutParams).width =
                    GridLayout.LayoutParams.MATCH_PARENT
                (findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_1).layoutParams as GridLayout.LayoutParams).width =
                    GridLayout.LayoutParams.MATCH_PARENT
                (findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_2).layoutParams as GridLayout.LayoutParams).width =
                    GridLayout.LayoutParams.MATCH_PARENT
                // Three stacked rows in column 0; the fourth cell has zero row weight and a column
                // span of 0.
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl), 0, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_1), 1, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_2), 2, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_3), 0, 0.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl), 0, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_1), 0, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_2), 0, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_3), 0, 0.0f, 0)
            }
            "grid3b" -> {
                // Same placement as setMedia's grid3b: cell 0 across both columns of row 0, and
                // cells 1 and 2 side by side in row 1.
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl), 0, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_1), 1, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_2), 1, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_3), 0, 0.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl), 0, 1.0f, 2)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_1), 0, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_2), 1, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_3), 1, 1.0f, 1)
            }
            "grid4a" -> {
                // Same two by two placement as setMedia's grid4a.
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl), 0, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_1), 0, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_2), 1, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_3), 1, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl), 0, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_1), 1, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_2), 0, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_3), 1, 1.0f, 1)
            }
            "grid4b" -> {
                // Same tall-left, three-right placement as setMedia's grid4b, with the left column
                // weighted 2.
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl), 0, 1.0f, 3)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_1), 0, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_2), 1, 1.0f, 1)
                setRowSpec(findViewById(ViewIds.custom_grid_media_view_cl_3), 2, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl), 0, 2.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_1), 1, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_2), 1, 1.0f, 1)
                setColumnSpec(findViewById(ViewIds.custom_grid_media_view_cl_3), 1, 1.0f, 1)
            }
        }
        // Hides the play and add buttons in all four cells; nothing in this method shows them
        // again.
        findViewById<ImageView>(ViewIds.custom_grid_media_view_btn_play).visibility = View.GONE
        findViewById<RectangleImageView>(ViewIds.custom_grid_media_view_btn_add).visibility = View.GONE
        findViewById<ImageView>(ViewIds.custom_grid_media_view_btn_play_1).visibility = View.GONE
        findViewById<RectangleImageView>(ViewIds.custom_grid_media_view_btn_add_1).visibility = View.GONE
        findViewById<ImageView>(ViewIds.custom_grid_media_view_btn_play_2).visibility = View.GONE
        findViewById<RectangleImageView>(ViewIds.custom_grid_media_view_btn_add_2).visibility = View.GONE
        findViewById<ImageView>(ViewIds.custom_grid_media_view_btn_play_3).visibility = View.GONE
        findViewById<RectangleImageView>(ViewIds.custom_grid_media_view_btn_add_3).visibility = View.GONE
        // A count of 1 shows only the first cell, with the ic_baseline_none drawable, and returns;
        // the grid type placement above still applies to that cell.
        if (size == 1) {
            findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl).visibility = View.VISIBLE
            findViewById<RectangleImageView>(ViewIds.custom_grid_media_view_imv_thumb).setImageResource(R.drawable.ic_baseline_none)
            return
        }
        // Clearing the first cell's drawable removes the image set by the single-item branch or by
        // an earlier load.
        findViewById<RectangleImageView>(ViewIds.custom_grid_media_view_imv_thumb).setImageDrawable(null)
        // Shows cells by the same grid type rules as setMedia: index 2 for all but the two-cell
        // types, and index 3 only for the four-cell types. A size of 0 or less shows nothing, and
        // a count above 4 still shows at most four cells.
        for (index in 0 until size) {
            when (index) {
                0 -> {
                    findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl).visibility = View.VISIBLE
                }
                1 -> {
                    findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_1).visibility = View.VISIBLE
                }
                2 -> when (gridType) {
                    "grid2a", "grid2b" -> {
                    }
                    else -> {
                        findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_2).visibility = View.VISIBLE
                    }
                }
                3 -> when (gridType) {
                    "grid4a", "grid4b" -> {
                        findViewById<ConstraintLayout>(ViewIds.custom_grid_media_view_cl_3).visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Per-cell gesture callbacks. position is the cell's index in the URL list, and listener is
     * read from the enclosing view when the tap happens.
     */
    inner class GestureListener(val view: View, val position: Int) :
        GestureDetector.SimpleOnGestureListener() {
        /**
         * GestureDetector fires this only after it has ruled out a double tap, so one tap never
         * reports both a click and a double click; the first argument is always null, and
         * returning true marks the event consumed.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            listener?.onItemClick(null, view, position)
            return true
        }

        /**
         * Runs on the down event of the second tap, again with null as the first argument.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            listener?.onItemDoubleClick(null, view, position)
            return true
        }
    }

    // Uses the width spec for both dimensions so the view is measured as a square.
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height spec from the parent is never used, so any fixed or maximum height the parent
        // imposes has no effect.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    /**
     * The second argument is passed as the start column, the fourth as the span and the third as
     * the weight. For example, (view, 0, 2.0f, 1) gives column 0, one column wide, weight 2. The
     * cast needs the view's params to already be GridLayout.LayoutParams.
     */
    fun setColumnSpec(view: View, row: Int, weight: Float, col: Int) {
        val params = view.layoutParams as GridLayout.LayoutParams
        params.columnSpec = GridLayout.spec(row, col, weight)
    }

    /**
     * Works the same way for rows: the second argument is the start row, the fourth the span and
     * the third the weight, so (view, 0, 1.0f, 3) covers rows 0 to 2.
     */
    fun setRowSpec(view: View, col: Int, weight: Float, row: Int) {
        val params = view.layoutParams as GridLayout.LayoutParams
        params.rowSpec = GridLayout.spec(col, row, weight)
    }
}
