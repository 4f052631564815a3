/*
 * Binds a list of MediaEntity to a grid of thumbnails with check boxes. Each item's isChecked flag
 * holds the selection, so getCheckedItems and clearChecked read and reset the same objects the
 * holders display. Taps on the image or the check box reach the ItemClickListener with the item,
 * the tapped view and its adapter position.
 */
package media

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.childcare.api.AppUtils
import app.resources.ViewIds
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.smartplayel.R
import listener.ItemClickListener

/**
 * The collage grid: a thumbnail per media item, a play mark on videos and a check box. Taps on
 * the thumbnail or the check box go to the listener with the item, the view tapped and the
 * position; getCheckedItems gives the checked items in list order.
 */
class MediaAdapter(
    private val context: Context,
    private val listener: ItemClickListener,
    private val items: List<MediaEntity>
) : RecyclerView.Adapter<MediaAdapter.CollageViewHolder>() {

    fun getCheckedItems(): List<MediaEntity> = items.filter { it.isChecked }

    fun clearChecked() {
        items.forEach { it.isChecked = false }
        // A full rebind is needed so every visible check box drops its tick.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollageViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_collage, parent, false)
        return CollageViewHolder(view)
    }

    override fun onBindViewHolder(holder: CollageViewHolder, position: Int) {
        val item = items[position]
        // The box is set from the item on every bind, because a recycled holder still shows the
        // previous item's state.
        holder.checkBox.isChecked = item.isChecked
        holder.playButton.visibility = if (item.isVideo) View.VISIBLE else View.GONE
        // Videos use their thumbnail when it is present and mediaUrl otherwise, while non-videos
        // use mediaUrl. A null url loads as an empty string.
        val url = if (item.isVideo && !item.thumbnail.isNullOrEmpty()) item.thumbnail else item.mediaUrl
        AppUtils.loadImage(context, holder.thumbView, url.orEmpty(), null)
    }

    override fun getItemCount(): Int = items.size

    inner class CollageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbView: ImageView = view.findViewById(ViewIds.item_collage_imv_thumb)
        val playButton: ImageView = view.findViewById(ViewIds.item_collage_btn_play)
        val checkBox: CheckBox = view.findViewById(ViewIds.item_collage_cb)

        init {
            thumbView.setOnClickListener { onTap(it) }
            checkBox.setOnClickListener {
                // adapterPosition is NO_POSITION while the item is being removed or rebound; such
                // taps change no item.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    // The click has already toggled the box, so its new state is copied into the
                    // item before the listener hears of the tap.
                    items[position].isChecked = checkBox.isChecked
                }
                onTap(it)
            }
        }

        private fun onTap(view: View) {
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(items[position], view, position)
            }
        }
    }
}
