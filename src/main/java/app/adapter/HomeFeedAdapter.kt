/*
 * Shows a feed of MediaEntity rows in a RecyclerView, where each row is a staff-intro header, a
 * native ad, an in-app image ad or a regular post. getItemViewType picks the row kind from the
 * parent-access check and the entity's mediaType and mediaUrl. onCreateViewHolder inflates the
 * matching layout into the one HomeViewHolder class, and onBindViewHolder works out the kind again
 * to fill only that layout's views. setEntities puts a blank entity at index 0 when parent access
 * is allowed, and insert4AdsView splices ad entities into dataList; both then redraw the whole
 * list.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.api.BaseListAdapter
import app.attendance.ViewClickListener2
import app.childcare.api.AppUtils
import app.childcare.api.ParentAccessChecker
import app.childcare.api.PrefsStore
import app.post2.PostActionListener
import app.resources.ViewIds

import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.postview.PostView

import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class HomeFeedAdapter(
    activity: BaseViewModelActivity<*, *>,
    private val callback: PostActionListener
) : BaseListAdapter<MediaEntity>() {

    /**
     * Built once from the activity and reused to inflate every row.
     */
    private val inflater = LayoutInflater.from(activity)
    val activity: BaseViewModelActivity<*, *>

    init {
        this.activity = activity
    }

    /**
     * Serves all four layouts, so each lookup is nullable: fields whose id is missing from the
     * inflated layout stay null.
     */
    inner class HomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var postView: PostView? = itemView.findViewById(ViewIds.item_home_post_view)

        var adsImageView: ImageView? = itemView.findViewById(ViewIds.item_home_imv_ads)

        //staff
        var avatarImageView: ImageView? = itemView.findViewById<CircularImageView>(ViewIds.item_home_rp_imv_avatar)
        var nameTextView: TextView? = itemView.findViewById<CustomTextView>(ViewIds.item_home_rp_tv_name)
        var positionTextView: TextView? = itemView.findViewById<CustomTextView>(ViewIds.item_home_rp_tv_position_title)
        var uvTextView: TextView? = itemView.findViewById<CustomTextView>(ViewIds.item_home_rp_tv_uv)

        val nativeAdView: NativeAdView? = itemView.findViewById(ViewIds.item_home_view_native_ads)
        val mediaView: MediaView? = itemView.findViewById(ViewIds.item_home_imv_native_ads)
        val headlineTextView: TextView? = itemView.findViewById<CustomTextView>(ViewIds.item_home_tv_native_ads)

        /**
         * Only rows whose layout contains item_home_imv_ads get this listener, built from the
         * adapter and this holder.
         */
        init {
            itemView.findViewById<ImageView>(ViewIds.item_home_imv_ads)
                ?.setOnClickListener(ViewClickListener2(this@HomeFeedAdapter, this))
        }
    }

    /**
     * viewType comes from getItemViewType; any value other than the three named constants,
     * NO_VALUE included, gets the plain post layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HomeViewHolder(
            inflater.inflate(
                when (viewType) {
                    TYPE_STAFF_INTRO -> R.layout.item_home_rp
                    TYPE_NATIVE_ADS -> R.layout.item_home_native_ads
                    TYPE_IN_APP_ADS -> R.layout.item_home_in_app_ads
                    else -> R.layout.item_home
                },
                parent,
                false
            )
        )
    }

    /**
     * With parent access allowed, position 0 is the staff intro whatever its entity holds.
     * Otherwise an "Advertisement" entity with an empty mediaUrl gives 2, one with a non-empty
     * mediaUrl gives 3, and everything else gives 0.
     */
    override fun getItemViewType(position: Int): Int {
        // Checked on every call, so a change in access alters position 0's type without the list
        // changing.
        val isParentAccessAllowed = ParentAccessChecker.isParentAccessAllowed()
        if (isParentAccessAllowed && position == 0) {
            return TYPE_STAFF_INTRO
        }
        val item = dataList[position]
        return if (item.mediaType != null && item.mediaType == "Advertisement") {
            if (item.mediaUrl.isNullOrEmpty()) {
                TYPE_NATIVE_ADS
            } else {
                TYPE_IN_APP_ADS
            }
        } else {
            NO_VALUE
        }
    }

    /**
     * Built from the hash of the entity id, so two entities whose ids hash alike get the same item
     * id.
     */
    override fun getItemId(position: Int): Long {
        return dataList[position].id.hashCode().toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates HomeViewHolder.
        val viewHolder = holder as HomeViewHolder
        val item = dataList[position]
        // Works the type out again, so it must match the type that created this holder for the
        // wanted views to be non-null.
        when (getItemViewType(position)) {
            TYPE_STAFF_INTRO -> {
                // An empty username hides both the name and the position title, even if a title is
                // set.
                if (item.username.isNullOrEmpty()) {
                    viewHolder.nameTextView?.visibility = View.GONE
                    viewHolder.positionTextView?.visibility = View.GONE
                } else {
                    viewHolder.nameTextView?.apply {
                        visibility = View.VISIBLE
                        text = item.username
                    }
                    if (!item.title.isNullOrEmpty()) {
                        viewHolder.positionTextView?.apply {
                            visibility = View.VISIBLE
                            text = item.title
                        }
                    } else {
                        viewHolder.positionTextView?.visibility = View.GONE
                    }
                }
                viewHolder.uvTextView?.text = item.uploadedUrl
                AppUtils.loadAvatar(
                    activity,
                    viewHolder.avatarImageView!!,
                    item.userId.orEmpty(),
                    "staff",
                    true
                )
            }
            TYPE_NATIVE_ADS -> {
                // The headline is set even when nativeAds is null, in which case the text becomes
                // null.
                viewHolder.headlineTextView?.text = item.nativeAds?.headline
                viewHolder.nativeAdView?.headlineView = viewHolder.headlineTextView

                // The media view and the ad are attached to the NativeAdView only when an ad
                // object is present.
                if (item.nativeAds != null) {
                    viewHolder.nativeAdView?.mediaView = viewHolder.mediaView
                    viewHolder.nativeAdView?.setNativeAd(item.nativeAds!!)
                }

                // Requires the media view in this layout; the loop walks its direct children only.
                val childCount = viewHolder.mediaView!!.childCount
                for (i in 0 until childCount) {
                    val view = viewHolder.mediaView.getChildAt(i)
                    // Keep the aspect ratio of ad images
                    if (view is ImageView) {
                        view.adjustViewBounds = true
                    }
                }
            }
            TYPE_IN_APP_ADS -> {
                val prefs = PrefsStore.sharedPreferences
                // A missing preferences store reads as false, so the ad image is shown.
                val isAdOffer = prefs?.getBoolean("PREF_CONFIG_FEATURE_ADS_OFF", false) ?: false
                if (isAdOffer) {
                    viewHolder.adsImageView?.visibility = View.GONE
                } else {
                    viewHolder.adsImageView?.visibility = View.VISIBLE
                    // mediaUrl!! holds because TYPE_IN_APP_ADS is only returned for a non-empty
                    // mediaUrl.
                    AppUtils.loadImage(activity, viewHolder.adsImageView, item.mediaUrl!!, null)
                }
            }
            else -> {
                // Regular posts hand the position and the action callback to PostView.
                viewHolder.postView!!.setMedia(activity, item, position, false, callback)
            }
        }
    }

    /** Set once a native ad has been loaded for this feed. */
    var isLoadAds = false

    /**
     * Puts up to four rows of the loaded native ad into the feed: the first at position start, the
     * others every step rows after it. A position past the end of the list is skipped.
     */
    fun insert4AdsView(nativeAd: NativeAd, start: Int, step: Int) {
        // Each insert grows the list before the next position is checked, and the first
        // out-of-range position ends the loop. Example: size 10, start 3, step 5 inserts at 3
        // (size 11) and 8 (size 12), then stops at 13. A position equal to the size appends.
        for (i in 0 until 4) {
            val position = start + i * step
            if (position > dataList.size) break
            val ad = MediaEntity()
            ad.mediaType = "Advertisement"
            ad.nativeAds = nativeAd
            dataList.add(position, ad)
        }
        // Every row is redrawn because several positions shifted.
        notifyDataSetChanged()
    }

    fun updateItem(item: MediaEntity, position: Int) {
        dataList[position] = item

        if (position < dataList.size) {
            // Only the one replaced row is redrawn.
            notifyItemRangeChanged(position, 1)
        }
    }

    fun setEntities(entities: List<MediaEntity>) {
        items = entities

        // The blank MediaEntity fills the slot that getItemViewType reports as the staff intro;
        // inserting it requires items to be a mutable ArrayList.
        if (ParentAccessChecker.isParentAccessAllowed()) {
            if (items == null) {
                items = ArrayList()
            }
            (items as ArrayList<MediaEntity>).add(0, MediaEntity())
        }
        notifyDataSetChanged()
    }

    /**
     * NO_VALUE marks a regular post row.
     */
    companion object {
        const val TYPE_NATIVE_ADS = 2
        const val TYPE_IN_APP_ADS = 3
        const val TYPE_STAFF_INTRO = 1
        const val NO_VALUE = 0
    }
}
