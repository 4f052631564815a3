/*
 * Shows one market listing with its comments and lets the user post a new comment. onInitialize
 * reads the listing id from the intent and sets up the comment list, pull-to-refresh and send
 * button. It then asks the view model for the item and its comments, which arrive separately
 * through showMarketItem and showComments. The comments field and the adapter are shared state:
 * each of them, and each new comment, points the adapter at the list held in the field. The item
 * field is lateinit, so openReportListing relies on showMarketItem having run with a non-null
 * item.
 */
package au.com.dortelio.ui.buyswapsell.details

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.entity.CommentEntity
import au.com.dortelio.entity.MarketEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.buyswapsell.add.AddSellItemActivity
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.pagermediaview.PagerMediaView
import app.decoration.DividerItemDecoration
import app.api.ClickHandler
import app.market.CommentAdapter
import app.market.CommentView
import app.market.MarketPresenter
import app.market.MarketRefreshListener
import media.MediaClickListener
import app.childcare.api.PrefsStore
import app.tasks.DispatchRunnable

class MarketItemDetailActivity : BaseViewModelActivity<CommentView, MarketPresenter>(),
    CommentView {
    companion object {
        const val DEFAULT_VALUE = 0
    }


    lateinit var item: MarketEntity
    /**
     * The list the adapter shows; showComments replaces it with the loaded list and
     * showCommentResult appends to it.
     */
    var comments: ArrayList<CommentEntity> = ArrayList()
    val adapter = CommentAdapter()

    override fun showCommentResult(success: Boolean, comment: CommentEntity?) {
        hideProgress()
        if (success) {
            // The message box is cleared only on success, so a failed post keeps the typed text
            // for another try.
            findViewById<CustomEditText>(R.id.market_detail_edt_message).setText("")
            comment?.let {
                // A null comment on success clears the box but leaves the list unchanged;
                // otherwise it goes at the end and the adapter is rebound to the whole list.
                comments.add(it)
                adapter.apply {
                    items = comments
                    notifyDataSetChanged()
                }
                // Runs DispatchRunnable with this activity on the main thread 300 ms later, after
                // the list change has been posted.
                Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(this), 300)
            }
        }
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachView(this)
        // The listing id travels under this extra key; a null or empty id closes the screen before
        // any view is set up or any load starts.
        val marketId = intent.getStringExtra("intent_curriculum_program_id")
        if (marketId.isNullOrEmpty()) {
            finish()
            return
        }
        // With the safe call, a layout without this list skips the setup instead of throwing.
        findViewById<RecyclerView>(R.id.details_recycler_view)?.run {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManagerWrapper(this@MarketItemDetailActivity, RecyclerView.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(this@MarketItemDetailActivity, R.drawable.divider_line))
        }
        findViewById<SwipeRefreshLayout>(R.id.market_detail_refresh_layout).run {
            // The refresh listener gets the same id, so a pull reloads this listing.
            setOnRefreshListener(MarketRefreshListener(this@MarketItemDetailActivity, marketId))
        }
        findViewById<ImageButton>(R.id.market_detail_btn_send).setOnClickListener(ClickHandler(this))
        // The spinner is turned on here and off in showMarketItem, whichever of the two loads
        // finishes first.
        findViewById<SwipeRefreshLayout>(R.id.market_detail_refresh_layout).isRefreshing = true
        viewModel.loadMarketItem(marketId)
        viewModel.loadComments(marketId)
    }

    override fun showMarketItem(marketItem: MarketEntity?) {
        findViewById<SwipeRefreshLayout>(R.id.market_detail_refresh_layout).isRefreshing = false
        // A null item closes the screen, so item is only set from a real result.
        if (marketItem == null) return finish()
        item = marketItem
        findViewById<CustomTextView>(R.id.toolbar_txt_title).text = item.category
        // Only the lister of the item gets the edit button
        val currentUserId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        // On a match the edit button becomes visible; setupToolbar otherwise leaves it INVISIBLE.
        if (item.userId == currentUserId) {
            findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).visibility = View.VISIBLE
        }

        findViewById<CustomTextView>(R.id.market_detail_tv_title).text = item.title
        findViewById<CustomTextView>(R.id.market_detail_tv_description).text = item.description
        // Both lines join a string resource label and a value with ": ", for example the label and
        // a price of 10 give "label: 10".
        findViewById<CustomTextView>(R.id.market_detail_tv_price).text = String.format(
            "%s: %s",
            getString(R.string.price), item.price
        )
        findViewById<CustomTextView>(R.id.market_detail_tv_seller).text = String.format(
            "%s: %s",
            getString(R.string.lister), item.userName
        )
        // The view count is the size of the viewed collection; null or empty shows "0".
        findViewById<CustomTextView>(R.id.market_detail_tv_viewed).text =
            if (item.viewed.isNullOrEmpty()) "0" else item.viewed!!.size.toString()
        // A tap on any page opens the preview with the full media list and the tapped position;
        // long taps do nothing.
        findViewById<PagerMediaView>(R.id.market_detail_imv).setMedia(item.mediaurl,
            object : MediaClickListener {
                override fun onItemClick(media: Any?, view: View, position: Int) {
                    val url = item.mediaurl
                    startActivity(
                        Intent(this@MarketItemDetailActivity, PreviewActivity::class.java).apply {
                            putExtra("intent_preview_media", url)
                            putExtra("intent_preview_is_local", false)
                            putExtra("intent_preview_media_post", position)
                        })
                }

                override fun onItemLongClick(media: Any?, view: View, position: Int) {
                }
            })
    }

    override fun showComments(comments: List<CommentEntity>?) {
        // A null or empty result keeps whatever list is shown. The adapter is attached to the list
        // here, on any result, so that a first comment added to an item without any shows.
        findViewById<RecyclerView>(R.id.details_recycler_view).adapter = adapter
        if (comments.isNullOrEmpty()) return
        // The loaded list itself becomes the field, so later appends in showCommentResult go into
        // this same list.
        this.comments = comments as ArrayList<CommentEntity>
        adapter.apply {
            items = this@MarketItemDetailActivity.comments
            notifyDataSetChanged()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_market_item_detail
    }

    /**
     * Opens the add screen with the loaded item; it needs showMarketItem to have set item first.
     */
    override fun openReportListing() {
        startActivity(Intent(this, AddSellItemActivity::class.java).apply {
            putExtra("intent_program_detail", item)
        })
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).setImageResource(R.drawable.ic_action_edit)
        // INVISIBLE keeps the button's space in the toolbar until showMarketItem shows it to the
        // lister.
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).visibility = View.INVISIBLE
    }

    override fun getViewModelClass(): Class<MarketPresenter> {
        return MarketPresenter::class.java
    }
}
