/*
 * Lists market items in a staggered grid, with pull-to-refresh, paging on scroll and a filter
 * menu. onInitialize wires the refresh, the endless scroll listener and the filter click, then
 * requests the first page for the current filter. Results come back through showMarkets: a full
 * load replaces the list and rebuilds the adapter and layout manager, while a paged load appends
 * to the existing list. items and filter are shared by every request path: the list size is the
 * offset for the next page, and the chosen filter goes with each load. Taps on a card open either
 * the detail screen or the edit screen.
 */
package au.com.dortelio.ui.buyswapsell.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.entity.MarketEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.buyswapsell.add.AddSellItemActivity
import au.com.dortelio.ui.buyswapsell.details.MarketItemDetailActivity
import au.com.dortelio.ui.view.CustomTextView
import app.api.ClickHandler
import listener.EndlessScrollListener
import listener.ItemClickListener
import app.market.ui.MarketListAdapter
import app.market.ui.MarketListPresenter
import app.market.ui.MarketListView
import app.market.ui.RefreshListener

class MarketListingActivity : BaseViewModelActivity<MarketListView, MarketListPresenter>(),
    MarketListView, ItemClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * The filter key sent with every loadMarkets call; "latest" is the start value and the
     * fallback for unknown menu items.
     */
    @JvmField
    var filter = "latest"
    var items: ArrayList<MarketEntity> = ArrayList()

    /**
     * Starts with no items; a full load in showMarkets replaces it.
     */
    var adapter = MarketListAdapter(this, null)

    override fun showMarkets(list: List<MarketEntity>?, load: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.buy_swap_sell_swipe).isRefreshing = false
        // A null or empty page only stops the spinner, so the list shown before stays in place,
        // even after a filter change.
        if (list.isNullOrEmpty()) return
        if (load) {
            if (!list.isNullOrEmpty()) {
                items.addAll(list)
                val listAdapter = adapter
                // Notify from the last known position so only the appended page is inserted
                val startPosition = items.size - list.size
                listAdapter.items = items
                listAdapter.notifyItemRangeInserted(startPosition, list.size)
            }
        } else {
            // The result list becomes the field and the new adapter is built on it, so later
            // appends reach the adapter's list.
            items = list as ArrayList<MarketEntity>
            // The column count depends on whether the inflated layout_tablet resource holds a view
            // with this id: 4 columns if it does, 2 if not.
            val tablet = LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)
                .findViewById<View>(R.id.layout_tablet)
            val columnCount: Int = if (tablet == null) {
                2
            } else {
                4
            }
            // Each full load builds a new adapter and layout manager, so a filter change starts
            // from a new grid.
            adapter = MarketListAdapter(this, items)
            findViewById<RecyclerView>(R.id.buy_swap_sell_recycler_view).apply {
                layoutManager = StaggeredGridLayoutManager(
                    columnCount,
                    StaggeredGridLayoutManager.VERTICAL
                )
                adapter = this@MarketListingActivity.adapter
            }
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_buy_swap_sell
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        attachView(this)
        findViewById<SwipeRefreshLayout>(R.id.buy_swap_sell_swipe).apply {
            setOnRefreshListener(RefreshListener(this@MarketListingActivity))
        }

        findViewById<RecyclerView>(R.id.buy_swap_sell_recycler_view).run {
            addOnScrollListener(object : EndlessScrollListener() {
                override fun onLoadMore() {
                    this@MarketListingActivity.findViewById<SwipeRefreshLayout>(R.id.buy_swap_sell_swipe).isRefreshing = true
                    // The loaded count is the offset, so a page starts after the last item held;
                    // with 30 items it asks from 30.
                    viewModel.loadMarkets(true, filter, items.size)
                }

                override fun onScrollUp() {}

                override fun onScrollDown() {}

                override fun onScrollIdle() {}
            })
        }

        findViewById<RelativeLayout>(R.id.buy_swap_sell_ll_filter).setOnClickListener(
            ClickHandler(
                this
            )
        )
        findViewById<SwipeRefreshLayout>(R.id.buy_swap_sell_swipe).isRefreshing = true
        // The first request is a full load from offset 0.
        viewModel.loadMarkets(false, filter, 0)
    }

    override fun hideKeyboardAndFinish() {
        // Shows the swap shop information text through showError; nothing here hides the keyboard
        // or closes the screen.
        showError(getString(R.string.swap_shop_information))
    }

    override fun openReportListing() {
        startActivity(Intent(this, AddSellItemActivity::class.java))
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_information)
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).setImageResource(R.drawable.ic_action_add)
    }

    override fun getViewModelClass(): Class<MarketListPresenter> {
        return MarketListPresenter::class.java
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        item as MarketEntity
        // The edit button inside a card opens the add screen with the whole entity; any other tap
        // opens the detail screen with only the id, under the key that screen reads.
        if (view.id == R.id.item_buy_swap_sell_btn_edit) {
            startActivity(Intent(this, AddSellItemActivity::class.java).apply {
                putExtra(
                    "intent_program_detail",
                    item
                )
            })
            return
        }

        startActivity(Intent(this, MarketItemDetailActivity::class.java).apply {
            putExtra("intent_curriculum_program_id", item.id)
        })
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        // A null menu item or an unknown id maps to "latest"; the menu title then goes into the
        // filter label and the first page is reloaded from offset 0.
        filter = when (item?.itemId) {
            R.id.market_filter_my_items -> "myitems"
            R.id.market_filter_oldest -> "oldest"
            R.id.market_filter_my_centre -> "centre"
            R.id.market_filter_free_item -> "free"
            else -> "latest"
        }

        findViewById<CustomTextView>(R.id.buy_swap_sell_tv_filter).text = item?.title
        findViewById<SwipeRefreshLayout>(R.id.buy_swap_sell_swipe).isRefreshing = true
        viewModel.loadMarkets(false, filter, 0)
        return false
    }
}
