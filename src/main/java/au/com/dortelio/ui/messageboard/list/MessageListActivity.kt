/*
 * Shows staff users a paged, searchable list of message-board entries, or a single message when an
 * "intent_program_detail" id is supplied. onInitialize first sends parents, or users with no
 * stored type, to the main screen, and sends users without the staff diary feature flag to another
 * screen. Otherwise it wires the RecyclerView, endless scrolling, pull-to-refresh, search and the
 * mark-all-read button, then starts the first load. Every list request goes through
 * reloadMessages, which reads the shared searchFilter at call time. Results arrive in
 * showMediaList, which either replaces or extends the backing list. Back navigation depends on
 * openedFromPush and programDetail.
 */
package au.com.dortelio.ui.messageboard.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiClient
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.messageboard.add.AddMessageActivity
import au.com.dortelio.ui.report.listing.ReportListingActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.searchview.SearchView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import errors.ErrorConsumer
import app.api.ClickHandler
import app.api.ViewClickListener
import java.io.Serializable
import listener.EndlessScrollListener
import listener.ItemClickListener
import app.childcare.api.PrefsStore
import app.market.ui.RefreshListener
import search.SearchCallback
import app.media2.MediaCallback
import app.media2.MediaDetailCallback
import app.media2.MessageBoardAdapter
import app.media2.ResultConsumer
import app.media2.TimelinePresenter
import app.media2.TimelineView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class MessageListActivity : BaseViewModelActivity<TimelineView, TimelinePresenter>(),
    TimelineView, ItemClickListener {

    /**
     * Read from the launching intent; hideKeyboardAndFinish uses it to pick where back navigation
     * goes.
     */
    var openedFromPush = false
    /**
     * A non-empty value switches the screen into single-message mode, which turns off load-more,
     * refresh and search.
     */
    var programDetail: String = ""
    /**
     * Backing list handed to the adapter; a fresh load replaces it and a load-more appends to it.
     */
    var messages: ArrayList<MediaEntity> = ArrayList()
    var adapter = MessageBoardAdapter(this)
    /**
     * Passed as the filter argument of getMessages; "-" is the value used when no search is
     * active, and any reload reads whatever is stored here at that moment.
     */
    @JvmField
    var searchFilter = "-"

    companion object {
        /**
         * Offset of the first page, so a reload without arguments restarts the list from the top.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * A null response closes the screen. On a fresh load the response list itself becomes the
     * backing list, so a later load-more appends to it: 10 entries followed by a load-more of 10
     * leaves 20 in the adapter.
     */
    override fun showMediaList(response: List<MediaEntity>?, isLoadMore: Boolean) {
        response ?: run {
            finish()
            return
        }
        // Clears the spinner, which onLoadMore also treats as its busy flag.
        findViewById<SwipeRefreshLayout>(R.id.message_list_rl).isRefreshing = false

        if (isLoadMore) {
            messages.addAll(response)
        } else {
            messages = response as ArrayList
        }

        adapter.items = messages
        adapter.notifyDataSetChanged()
    }

    override fun onInitialize(bundle: Bundle?) {
        super.onInitialize(bundle)

        attachView(this)
        // A missing or empty user type is handled the same way as a parent.
        val userType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
        if (userType.isEmpty() || userType.equals("parent", true)) {
            // Parents are sent to the main timeline screen
            val intent = Intent(this, MainActivity::class.java)
            with(intent) {
                putExtra("intent_main_screen", 0)
                putExtra("intent_open_from_push", false)
                putExtra("intent_timeline_filter", "")
                // Clearing the task means pressing back from MainActivity will not return to this
                // screen.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(intent)
            return
        }

        // Redirects unless the flag is explicitly true, so a missing preference or null
        // preferences also redirect.
        if (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_FEATURE_STAFF_DIARY", false) != true) {
            val testView = LayoutInflater.from(this)
                .inflate(R.layout.layout_tablet, null)
            val layoutTabletLl = testView.findViewById<View>(R.id.layout_tablet)

            // Whether the inflated layout_tablet contains a view with id layout_tablet decides the
            // target: MainActivity if it does, ReportListingActivity if not.
            val intentReport = if (layoutTabletLl != null) {
                Intent(this, MainActivity::class.java)
            } else {
                Intent(this, ReportListingActivity::class.java)
            }
            intentReport.putExtra("intent_select_task_from_login", true)
            startActivity(intentReport)
            finish()
            return
        }

        findViewById<RecyclerView?>(R.id.message_list_recycler_view)?.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManagerWrapper(this@MessageListActivity, RecyclerView.VERTICAL, false)
        }

        // An empty string means list mode; anything else is sent to getMessageDetail below.
        programDetail = intent.getStringExtra("intent_program_detail") as String

        // View type 1 holders are never kept in the pool, so each one is created fresh.
        findViewById<RecyclerView>(R.id.message_list_recycler_view).recycledViewPool.setMaxRecycledViews(1, 0)

        findViewById<RecyclerView>(R.id.message_list_recycler_view).adapter = adapter
        findViewById<RecyclerView>(R.id.message_list_recycler_view).addOnScrollListener(object :
            EndlessScrollListener() {
            override fun onScrollUp() {
                hideKeyboard()
            }

            // Skipped in single-message mode and while a request is in flight. The current item
            // count serves as the next offset: with 20 entries shown, the request asks for the
            // page starting at 20. A non-empty search box overrides searchFilter; an empty one
            // keeps the current filter.
            override fun onLoadMore() {
                if(programDetail.isNotEmpty()){
                    return
                    }
                if (!findViewById<SwipeRefreshLayout>(R.id.message_list_rl).isRefreshing) {
                    val page = adapter.itemCount
                    findViewById<SwipeRefreshLayout>(R.id.message_list_rl).isRefreshing = true
                    val searchText =
                        findViewById<SearchView>(R.id.message_list_search_view).getSearchText()
                    if (searchText.isNotEmpty()) {
                        searchFilter = findViewById<SearchView>(R.id.message_list_search_view).getSearchText()
                    }
                    reloadMessages(page, true)
                }
            }

            override fun onScrollDown() {
                hideKeyboard()
            }

            override fun onScrollIdle() {
                hideKeyboard()
            }

        })

        openedFromPush = intent.getBooleanExtra("intent_open_from_push", false)

        // Single-message mode fetches one entry, disables pull-to-refresh, hides search and the
        // right toolbar button, and returns before the list listeners and the first list load are
        // set up.
        if(programDetail.isNotEmpty()) {
            val detailPresenter = viewModel
            detailPresenter.view?.showProgress()
            val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
            val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
            val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
            ApiClient().service.getMessageDetail(centreId, userId, token, programDetail)
                .enqueue(MediaCallback(detailPresenter))
            findViewById<SwipeRefreshLayout>(R.id.message_list_rl).isEnabled = false
            findViewById<SearchView>(R.id.message_list_search_view).visibility = View.GONE
            findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).visibility = View.INVISIBLE
            return
        }


        findViewById<SwipeRefreshLayout>(R.id.message_list_rl).setOnRefreshListener(
            RefreshListener(
                this
            )
        )
        findViewById<SearchView>(R.id.message_list_search_view).setSearchHint(getString(R.string.search_message_hint))
        findViewById<SearchView>(R.id.message_list_search_view).setCallback(object : SearchCallback {
            override fun onSearchTextChanged(filter: String) {}

            // Clearing the search restores the "-" filter and reloads from offset 0, replacing the
            // list.
            override fun clearSearchText() {
                searchFilter = "-"
                findViewById<SwipeRefreshLayout>(R.id.message_list_rl).isRefreshing = true
                reloadMessages()
            }

            // A new query is stored before the reload so that reloadMessages picks it up; the list
            // restarts at offset 0, and the soft keyboard is closed.
            override fun onSearchQuery(searchString: String) {
                searchFilter = searchString
                reloadMessages()
                findViewById<SwipeRefreshLayout>(R.id.message_list_rl).isRefreshing = true
                currentFocus?.let {
                    val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(it.windowToken, 0)
                }
            }

        })
        findViewById<FloatingActionButton>(R.id.message_list_btn_mark_all_read).setOnClickListener(
            ClickHandler(this)
        )
        // Initial load with no filter, starting at the first page.
        findViewById<SwipeRefreshLayout>(R.id.message_list_rl).isRefreshing = true
        searchFilter = "-"
        reloadMessages()

        // Ask whether unread messages exist to show the mark-all-read button
        val unreadPresenter = viewModel
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where the presenter consumers may touch views.
        ApiClient().rxService.checkUnreadMessages(centreId, userId, token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ResultConsumer(unreadPresenter, 0), ErrorConsumer(unreadPresenter))
    }


    /**
     * Chooses one of three exits. Push plus a message id reopens this screen in list mode while
     * keeping openedFromPush set, so backing out of that list then reaches the main screen. Push
     * alone opens the main screen in a cleared task. Any other case uses the base behaviour.
     */
    override fun hideKeyboardAndFinish() {
        if (openedFromPush && programDetail.length > 0) {
            val intent = Intent(this, MessageListActivity::class.java)
            with(intent) {
                putExtra("intent_program_detail", "")
                putExtra("intent_open_from_push", openedFromPush)

            }
            startActivity(intent)
        } else
            if (openedFromPush) {
                val intent = Intent(this, MainActivity::class.java)
                with(intent) {
                    putExtra("intent_main_screen", 0)
                    putExtra("intent_open_from_push", false)
                    putExtra("intent_timeline_filter", "")
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                startActivity(intent)
            } else super.hideKeyboardAndFinish()
    }

    override fun onBackPressed() {
        hideKeyboardAndFinish()
    }

    /**
     * Opens AddMessageActivity with request code 10; onActivityResult reloads after any RESULT_OK.
     */
    override fun openReportListing() {
        startActivityForResult(
            Intent(this, AddMessageActivity::class.java).putExtra(
                "intent_program_detail",
                null as Serializable?
            ), 10
        )
    }

    override fun refreshList() {
        reloadMessages()
    }

    /**
     * Any item click reloads the list from the first page, discarding pages loaded so far.
     */
    override fun onItemClick(any: Any?, view: View, index: Int) {
        reloadMessages()
    }

    /**
     * Also records an analytics visit every time the layout id is requested.
     */
    override fun getLayoutResId(): Int {
        visitAnalytics("MessageListActivity")
        return R.layout.activity_message_list
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_left).setImageResource(
            R.drawable.ic_action_back
        )
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).setImageResource(
            R.drawable.ic_action_add
        )
        findViewById<RelativeLayout>(R.id.message_list_ll_filter).setOnClickListener(
            ViewClickListener(
                this
            )
        )

    }

    override fun getViewModelClass(): Class<TimelinePresenter> = TimelinePresenter::class.java

    /**
     * GONE rather than INVISIBLE, so the hidden button takes up no layout space.
     */
    override fun setUnreadIndicator(isVisible: Boolean) {
        findViewById<FloatingActionButton>(R.id.message_list_btn_mark_all_read).visibility =
            if (isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * The request code is not checked, so any child activity that returns RESULT_OK triggers a
     * reload from the first page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            reloadMessages()
        }
    }

    /**
     * With the defaults, the first page replaces the list; onLoadMore passes the current item
     * count and true to append instead. The spinner is set here as well, which keeps onLoadMore
     * from firing again until showMediaList clears it.
     */
    fun reloadMessages(index: Int = DEFAULT_INDEX, isLoadMore: Boolean = false) {
        findViewById<SwipeRefreshLayout>(R.id.message_list_rl).isRefreshing = true
        val listPresenter = viewModel
        val filter = searchFilter
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        // Loads pages of 10 messages starting at the given offset
        ApiClient().service.getMessages(centreId, userId, token, 10, index, filter)
            .enqueue(MediaDetailCallback(listPresenter, this, isLoadMore))
    }

    /**
     * Runs on every scroll state change but only acts while the search field has focus, so
     * scrolling with no search in progress leaves the keyboard alone.
     */
    private fun hideKeyboard(){
        val isFocused =
            (findViewById<SearchView>(R.id.message_list_search_view).findViewById<CustomEditText>(
                R.id.search_view_edt_search
            ) as CustomEditText).isFocused
        if (isFocused) {
            (this as? Activity)?.window?.currentFocus?.let {
                val imm =
                    (this as? Activity)?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
    }

}
