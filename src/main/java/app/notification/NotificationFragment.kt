/*
 * Shows a paged list of notifications in a pull-to-refresh list and opens the related post when a
 * row is tapped. initViews wires up the list, the adapter and the toolbar button, then calls
 * setRefreshing2 to fetch the first page. setRefreshing2 reads the centre, user and token from
 * PrefsStore and queues a request for 20 items from a computed offset. showNotifications either
 * replaces or extends the notifications field, and the adapter is handed that same list reference.
 * The toolbar's filter button appears only for admin staff.
 */
package app.notification

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.MvpFragment
import app.childcare.api.PrefsStore
import app.decoration.DividerItemDecoration
import listener.ItemClickListener
import app.network.ApiClient
import app.quasadex.DispatchClickListener
import app.resources.ViewIds
import au.com.dortelio.entity.NotificationEntity
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.postdetails.PostDetailActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.swipelistview.SwipeListView

class NotificationFragment : MvpFragment<NotificationView, NotificationPresenter>(), NotificationView, ItemClickListener {

    private lateinit var mAdapter: NotificationAdapter
    /**
     * Stays null until the first non-load-more result arrives; while it is null, load-more results
     * have no list to be added to.
     */
    private var notifications: ArrayList<NotificationEntity>? = null

    override fun getModelClass(): Class<NotificationPresenter> = NotificationPresenter::class.java

    override fun initViews() {
        setView(this)
        // The spinner is turned on before any request is queued, and showNotifications is what
        // turns it off again.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.notifications_refresh_layout).setRefreshing(true)
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.notifications_refresh_layout).setOnRefreshListener(this)
        requireView().findViewById<SwipeListView>(ViewIds.notifications_recycler_view).addOnScrollListener(reloadCallback)
        val context = activity as BaseActivity
        val recyclerView: RecyclerView? = requireView().findViewById<SwipeListView>(ViewIds.notifications_recycler_view)
        val layoutManager = LinearLayoutManagerWrapper(context, RecyclerView.VERTICAL, false)
        if (recyclerView != null) {
            recyclerView.setHasFixedSize(false)
            recyclerView.setLayoutManager(layoutManager)
            recyclerView.addItemDecoration(DividerItemDecoration(context, R.drawable.divider_line_primary))
        }
        // The fragment is the adapter's item click listener, so row taps arrive in onItemClick.
        mAdapter = NotificationAdapter(this)

        requireView().findViewById<SwipeListView>(ViewIds.notifications_recycler_view).setAdapter(mAdapter)
        // Clicks on the filter button are routed back to this fragment through
        // DispatchClickListener.
        requireView().findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_filter).setOnClickListener(DispatchClickListener(this))
        // Runs as a fresh load, so the first request starts at offset 0 whatever the notifications
        // field holds.
        setRefreshing2(false)
    }

    override fun setupToolbarListeners() {
        super.setupToolbarListeners()
        requireView().findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).setVisibility(View.VISIBLE)
        requireView().findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.title_notifications)
        // A missing preferences store or a missing key both fall back to an empty string, so the
        // filter button stays in its default state unless the stored type is exactly "admin".
        if ((PrefsStore.sharedPreferences?.getString("pref_staff_type", "") ?: "") == "admin") {
            requireView().findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_filter).setImageResource(R.drawable.ic_action_push)
            requireView().findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_filter).setVisibility(View.VISIBLE)
        }
    }

    override fun getLayoutResId(): Int {
        title = "Notifications"
        return R.layout.fragment_notifications
    }

    override fun showNotifications(notifications: List<NotificationEntity>?, isLoadMore: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.notifications_refresh_layout).setRefreshing(false)
        // For a load-more result the new items are appended in place. If nothing has been loaded
        // yet, the safe call does nothing and the page is dropped.
        if (isLoadMore) {
            if (notifications != null) {
                this.notifications?.addAll(notifications)
            }
        } else {
            // A refresh replaces the whole list, including with null, which clears the adapter
            // below.
            this.notifications = notifications as ArrayList<NotificationEntity>?
        }
        // The adapter gets the same list object and is redrawn in full, whether items were
        // appended or the list was replaced.
        mAdapter.items = this.notifications
        mAdapter.notifyDataSetChanged()
    }

    override fun setRefreshing2(isLoadMore: Boolean) {
        val loaded = this.notifications
        // when loading more, skip the notifications already shown
        val size = if (isLoadMore && loaded != null) loaded.size else 0
        val presenter = model
        val apiService = ApiClient().service
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        // Each call builds a new ApiClient and passes the presenter and the load-more flag to
        // NotificationCallback. Empty credentials are still sent.
        apiService.getNotifications(centreId, userId, token, 20, size).enqueue(NotificationCallback(presenter, isLoadMore))
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        val notification = item as NotificationEntity
        val intent = Intent(activity as BaseActivity, PostDetailActivity::class.java)
        // Only the post id is passed on, under the "intent_post_media" key, for PostDetailActivity
        // to read.
        intent.putExtra("intent_post_media", notification.postId)
        startActivity(intent)
    }

    companion object {
        private val DEFAULT_INDEX = 0
    }

}
