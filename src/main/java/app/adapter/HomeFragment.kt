/*
 * A fragment that shows a paged feed of media posts, which the user can narrow by room, by a fixed
 * category, by a poster or by a text search. All of these set one shared filter string,
 * currentFilter. setRefreshing2 turns that filter and pageIndex into a request for 20 items.
 * onMediaLoaded either appends the page to mItems or replaces the list, and pageIndex advances
 * only when a page brings items. On a fresh load it also starts native ads, a profile request and
 * a centre info request, whose results rewrite the first feed item. Views come from cached
 * getters, and the cache is emptied when the view is destroyed.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import au.com.dortelio.entity.InfoEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.PollResultEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.childrencollage.ChildCollageActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.postdetails.PostDetailActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import au.com.dortelio.ui.view.searchview.SearchView

import app.api.MvpFragment
import app.post2.PostActionListener
import app.resources.ViewIds
import app.childcare.api.ApiHelper
import app.childcare.api.AppUtils
import app.childcare.api.ParentAccessChecker
import app.childcare.api.PrefsStore
import app.childcare.api.RoomListCallback
import app.network.ApiClient
import search.SearchCallback

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAdOptions

import java.util.regex.Pattern

/**
 * Serves as the view for FilterPresenter and as the listener for post actions and room selections.
 * The feed adapter, the room popup adapter and the search view call back into this fragment.
 */
class HomeFragment : MvpFragment<FilterView, FilterPresenter>(), FilterView, PostActionListener, RoomFilterAdapter.RoomSelectListener {

    /**
     * Holds a flag constant and the factory that passes the starting filter and title to initViews
     * through the arguments Bundle.
     */
    companion object {
        @JvmField
        val NO_FLAG = 0
        @JvmStatic
        fun newInstance(filter: String?, title: String?): HomeFragment {
            val fragment = HomeFragment()
            val bundle = Bundle()
            bundle.putString("home_title", title)
            bundle.putString("home_filter", filter)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Sets the fragment title to "Home" as a side effect of supplying the layout.
     */
    override fun getLayoutResId(): Int {
        title = "Home"
        return R.layout.fragment_home
    }

    override fun onPreLoad() {
        fragment_home_recycler_view.scrollToPosition(0)
    }

    /**
     * Requests one page of 20 items for currentFilter. The offset is pageIndex * 20, so a fresh
     * load (loadMore false) resets pageIndex and asks from 0. After two non-empty pages, a
     * load-more asks from 40. An empty or null filter is sent as "-", the same value resolveFilter
     * sets for the "-" room id.
     */
    override fun setRefreshing2(loadMore: Boolean) {
        fragment_home_refresh_layout.isRefreshing = true
        if (currentFilter.isNullOrEmpty()) currentFilter = "-"
        if (!loadMore) pageIndex = 0
        val presenter = model
        val act = baseActivity
        val filter = currentFilter!!
        val offset = pageIndex * 20
        val service = ApiClient().service
        // Missing preferences are sent as empty strings here. The profile request in onMediaLoaded
        // sends "-" instead.
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        service.getMedia(userId, token, centreId, filter, 20, offset).enqueue(MediaRequestCallback(presenter, act, loadMore))
    }

    public override fun onMediaLoaded(list: List<MediaEntity>?, loadMore: Boolean) {
        (baseActivity as MainActivity).homeLoaded = true
        // A null list means the request failed. An empty list means there is nothing more; the
        // spinner stops, load-more keeps what is shown, and a fresh load empties mItems and the
        // adapter.
        if (list == null) {
            fragment_home_refresh_layout.isRefreshing = false // Loading failed
            showMessage(R.string.internet_connection_error)
        } else {
            if (list.isEmpty()) { // No data to load
                fragment_home_refresh_layout.isRefreshing = false
                if (!loadMore) {
                    mItems = ArrayList()
                    mAdapter.setEntities(mItems)
                }
                return
            }

            // Update pageIndex
            pageIndex++

            if (loadMore) { // Load more data
                // The appended page stays in the same list object that the adapter was given, and
                // pageIndex has already moved past it.
                mItems.addAll(list)
                mAdapter.setEntities(mItems)

                fragment_home_refresh_layout.isRefreshing = false // Loading success
                return
            }

            // A fresh page becomes mItems itself, so later load-more calls add to this list
            // object. The cast needs the list to really be an ArrayList.
            mItems = list as ArrayList<MediaEntity> // Plain list
            // Ads load only when PREF_CONFIG_FEATURE_ADS_OFF is false or missing. The native ad
            // arrives later in its listener and is inserted into the already populated adapter.
            if (!(PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_FEATURE_ADS_OFF", false) ?: false)) {
                val context = requireContext()
                val builder = AdLoader.Builder(context, getString(R.string.ads_native_ads_id))
                builder.forNativeAd(object : com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener {
                    override fun onNativeAdLoaded(unifiedNativeAd: com.google.android.gms.ads.nativead.NativeAd) {
                        try {
                            mAdapter.isLoadAds = true
                            mAdapter.insert4AdsView(unifiedNativeAd, 5, 10)
                        } catch (e: Exception) {
                        }
                    }
                })

                val adLoader = builder.withNativeAdOptions(NativeAdOptions.Builder().build()).build()
                adLoader.loadAd(AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build())
            }
            fragment_home_refresh_layout.isRefreshing = false // Loading success
            // Only when parent access is allowed, two more requests start. One gets the user
            // profile, with an empty user id or token replaced by "-". The other gets centre info
            // by centre id and location. Their answers reach onUserLoaded and onInfoLoaded, which
            // both patch item 0.
            if (ParentAccessChecker.isParentAccessAllowed()) {
                val userPresenter = model
                val act = baseActivity
                var userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
                var token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
                if (userId.isEmpty()) userId = "-"
                if (token.isEmpty()) token = "-"
                val userService = ApiClient().service
                val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
                userService.getUserProfile(userId, token, centreId).enqueue(UserQueryCallback(act, userPresenter))
                val infoPresenter = model
                val location = PrefsStore.sharedPreferences?.getString("pref_centre_location", "") ?: ""
                val infoService = ApiClient().service
                val infoCentreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
                infoService.getCentreInfo(infoCentreId, location).enqueue(InfoLoadCallback(infoPresenter))
            }
            // The adapter gets the new list after the extra requests are enqueued. Their results
            // change the first item of whatever list the adapter holds when they arrive.
            mAdapter.setEntities(mItems)
            if (mItems.isEmpty()) {
                pageIndex = 0
            } else {
                // Reports activity for the first item of the fresh page, using its id and tracks.
                ApiHelper.instance.postActivity(mItems[0].id, mItems[0].getTracks())
            }
        }
    }

    /**
     * Replaces the single item at position with the updated media, then clears the progress
     * indicator.
     */
    public override fun onLikesUpdated(media: MediaEntity, position: Int) {
        mAdapter.updateItem(media, position)
        hideProgress() // Hide setProgress bar
    }

    /**
     * The message depends only on the text: "unpinned" gives the unpinned message and any other
     * string gives the pinned one. Afterwards the feed reloads from the first page.
     */
    override fun onError(str: String) {
        val messID = if (str == "unpinned") R.string.post_unpinned else R.string.post_pinned
        hideProgress() // Hide setProgress bar

        showMessage(messID)
        setRefreshing2(false)
    }

    override fun onMessage(s: String?) {}

    /**
     * Copies the staff id, name and title onto the first feed item. The lateinit check avoids an
     * exception when the response arrives before initViews has created the adapter. An empty feed
     * is left unchanged.
     */
    public override fun onUserLoaded(staff: UserEntity) {
        if (::mAdapter.isInitialized) {
            if (ParentAccessChecker.isParentAccessAllowed()) {
                if (mAdapter.dataList.size > 0) {
                    val media = mAdapter.dataList[0] as MediaEntity
                    media.userId = staff.staffId
                    media.username = staff.staffName
                    media.title = staff.title
                    mAdapter.updateItem(media, 0)
                }
            }
        }
    }

    /**
     * Writes the formatted alert into the first item's uploadedUrl field. A uv value of "High"
     * gives "UV Alert: High". As in onUserLoaded, nothing changes without an adapter, without
     * parent access or with an empty feed.
     */
    public override fun onInfoLoaded(info: InfoEntity) {
        if (::mAdapter.isInitialized) {
            val uvInfo = info.uv
            val finalUVAlert = String.format("UV Alert: %s", uvInfo)
            if (ParentAccessChecker.isParentAccessAllowed()) {
                if (mAdapter.dataList.size > 0) {
                    val media = mAdapter.dataList[0] as MediaEntity
                    media.uploadedUrl = finalUVAlert
                    mAdapter.updateItem(media, 0)
                }
            }
        }
    }

    /**
     * On success the media is removed by equality from both mItems and the adapter's dataList, and
     * the whole adapter is refreshed. On failure only the error message shows.
     */
    public override fun onPostDeleted(media: MediaEntity, postion: Int, success: Boolean) {
        showMessage(if (success) R.string.msg_post_deleted else R.string.err_post_could_not_delete)
        if (success) {
            mItems.remove(media)
            mAdapter.dataList.remove(media)
            mAdapter.notifyDataSetChanged()
        }
        hideProgress() // Hide setProgress bar
    }

    /**
     * A null or empty title falls back to the timeline title. Because tv_filter is nullable,
     * nothing happens while that view cannot be found.
     */
    fun setTitle(str: String?) {
        if (!str.isNullOrEmpty()) {
            tv_filter?.text = str
        } else tv_filter?.setText(R.string.title_time_line)
    }

    /**
     * Builds the room filter popup. Nine fixed entries with empty ids come first, then the
     * server's rooms, and then entries are pruned by user type. Parents lose draft and approval
     * entries, and "my posts" moves to the end. Staff lose the child-related entries. Approval
     * stays only with the approval preference or the admin role, and draft stays only with its
     * feature flag. The popup is only stored here; the filter bar becomes visible so it can be
     * opened.
     */
    public override fun onRoomsLoaded(roomEntities: List<RoomEntity>) {
        val roomRecyclerWrapper = LayoutInflater.from(requireContext()).inflate(R.layout.layout_popup_home_filter, null)
        val rec = roomRecyclerWrapper.findViewById<View>(R.id.popup_home_rev_filter) as RecyclerView
        val rooms = ArrayList<RoomEntity>()
        val staffRole = PrefsStore.sharedPreferences?.getString("pref_staff_type", "") ?: ""
        // Fixed entries keep an empty id so that resolveFilter and onRoomClick match them by
        // display name rather than by id.
        val roomAll = RoomEntity("", getString(R.string.filter_my_post))
        val roomDraft = RoomEntity("", getString(R.string.filter_draft))
        val roomReview = RoomEntity("", getString(R.string.filter_approval_needed))
        val roomAnnouncement = RoomEntity("", getString(R.string.filter_announcement))
        val roomMychild = RoomEntity("", getString(R.string.filter_my_child))
        val roomPortfolio = RoomEntity("", getString(R.string.filter_portfolio))
        val roomChildCollage = RoomEntity("", getString(R.string.filter_child_collage))
        val roomPopular = RoomEntity("", getString(R.string.filter_popular))
        val roomParentCategory = RoomEntity("", getString(R.string.filter_parent_post))
        rooms.add(roomAll)
        rooms.add(roomDraft)
        rooms.add(roomReview)
        rooms.add(roomAnnouncement)
        rooms.add(roomMychild)
        rooms.add(roomPortfolio)
        rooms.add(roomChildCollage)
        rooms.add(roomPopular)
        rooms.add(roomParentCategory)
        for (roomEntitie in roomEntities) {
            rooms.add(roomEntitie)
        }
        val userType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
        if (userType.isEmpty() || userType.equals("parent", ignoreCase = true)) {
            rooms.remove(roomDraft)
            rooms.remove(roomReview)
            rooms.remove(roomAll)
            rooms.add(roomAll)
        } else {
            rooms.remove(roomMychild)
            rooms.remove(roomChildCollage)
            rooms.remove(roomPortfolio)
            if (!(PrefsStore.sharedPreferences?.getBoolean("pref_staff_post_approval", false) ?: false) && staffRole != "admin") {
                rooms.remove(roomReview)
            }
            if (!(PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_FEATURE_DRAFT_POST", false) ?: false)) {
                rooms.remove(roomDraft)
            }
        }
        // Taps and long taps on popup rows come back to onRoomClick and onRoomLongClick.
        rec.adapter = RoomFilterAdapter(rooms, this)
        val popup = PopupWindow(requireContext())
        popup.contentView = roomRecyclerWrapper
        filterPopup = popup

        // Background color
        popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Shadow
        popup.elevation = 10.0f

        // Focusable and outside-touchable together let a tap outside the popup dismiss it.
        popup.isFocusable = true

        // Touch outside to dismiss
        popup.isOutsideTouchable = true
        fragment_home_ll_filter.visibility = View.VISIBLE
    }

    /**
     * The adapter is attached before any request, so callbacks that check mAdapter find it. Then
     * the starting filter and title are chosen, listeners are wired, rooms are requested, and a
     * saved default filter may replace the starting one. The last step loads page one with
     * whatever filter results.
     */
    override fun initViews() {
        setView(this@HomeFragment)
        mAdapter = HomeFeedAdapter(baseActivity as MainActivity, this@HomeFragment)
        fragment_home_recycler_view.adapter = mAdapter
        currentFilter = requireArguments().getString("home_filter", "")
        val title: String? = when {
            // With no starting filter, the my-children timeline preference on, and a parent or
            // missing user type, the feed starts on "children" with the matching title.
            currentFilter.isNullOrEmpty() && (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_MY_CHILDREN_TIMELINE", false) ?: false) &&
                    (PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: "").let { it.isEmpty() || it.equals("parent", ignoreCase = true) } -> {
                currentFilter = "children"
                getString(R.string.filter_my_child)
            }
            // Any filter such as "goal_x" shows the goals title, and the filter itself is kept
            // unchanged.
            currentFilter?.startsWith("goal_") == true -> {
                getString(R.string.title_goals_home)
            }

            else -> {
                requireArguments().getString("home_title", "")
            }
        }

        // Update title
        setTitle(title)
        fragment_home_refresh_layout.setOnRefreshListener(this)

        // Add listener
        fragment_home_recycler_view.addOnScrollListener(reloadCallback)
        val recyclerView = fragment_home_recycler_view
        recyclerView.setHasFixedSize(false)
        recyclerView.layoutManager = LinearLayoutManagerWrapper(baseActivity,
                LinearLayoutManager.VERTICAL, false)
        // When scrolling stops, the first visible position is handed to TaskRunnable after 1000
        // ms. A negative position, as with an empty list, schedules nothing.
        fragment_home_recycler_view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rec: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val llm = rec.layoutManager as LinearLayoutManager?

                    val first = llm!!.findFirstVisibleItemPosition()
                    if (first < 0) {
                        return
                    }
                    Handler(Looper.getMainLooper()).postDelayed(TaskRunnable(first, llm, this@HomeFragment), 1000)
                }
            }
        }
        )

        // Initialize text styling
        fragment_home_search_view.getSearchView().setTextColor(ContextCompat.getColor(baseActivity, R.color.item_list_content))
        fragment_home_search_view.getSearchView().setHintTextColor(ContextCompat.getColor(baseActivity, R.color.excursion_edt_hint))
        // Allows only letters, digits and spaces. Returning null keeps the typed text, and
        // returning "" drops the whole inserted chunk, so pasting "ab-c" inserts nothing. An empty
        // source, as when deleting, is always allowed.
        val filter = InputFilter { source, start, end, dest, dstart, dend ->
            if (source.toString() == "") {
                return@InputFilter null
            }
            // The pattern is compiled again on every keystroke and requires at least one allowed
            // character.
            val ms = Pattern.compile("^[a-zA-Z0-9 ]+\$")
            return@InputFilter if (ms.matcher(source).matches()) {
                null
            } else ""
        }
        fragment_home_search_view.getSearchView().setFilters(arrayOf(filter))

        // Update callback
        fragment_home_search_view.setCallback(object : SearchCallback {
            override fun onSearchQuery(query: String) {
                // The query must have at least 3 non-blank characters after trimming, so " ab " is
                // ignored. The untrimmed query is what goes into the filter.
                if (query.trim { it <= ' ' }.isNotEmpty()) {
                    if (query.trim { it <= ' ' }.length < 3) return

                    // Hide the keyboard
                    val activity = baseActivity
                    val currentFocus = activity.currentFocus
                    if (currentFocus != null) {
                        val inputManager = activity.getSystemService("input_method") as InputMethodManager
                        inputManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
                    }
                    // The filter is saved only when leaving a non-search filter. A second search
                    // in a row therefore still restores the filter that was active before the
                    // first one.
                    if (currentFilter?.startsWith("search_") != true) previousFilter = currentFilter

                    // Add "search_" prefix
                    currentFilter = "search_$query"

                    // Load data
                    setRefreshing2(false)
                }
            }

            // Restores the filter that was saved before searching. Clearing twice leaves
            // currentFilter as "", which setRefreshing2 sends as "-".
            override fun clearSearchText() {
                currentFilter = previousFilter
                previousFilter = ""

                // Load data
                setRefreshing2(false)
            }

            override fun onSearchTextChanged(text: String) {}
        })

        // Setting room filter (update listener)
        fragment_home_ll_filter.setOnClickListener(FilterPopupClickListener(this, 1))

        // Load rooms
        val presenter = model
        val act = baseActivity
        val roomsHandler = RoomsLoadCallback(presenter)
        val service = ApiClient().service
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        // The rooms come back later, and with them the room popup that onRoomsLoaded builds.
        service.getRooms(centreId, userId, token).enqueue(RoomListCallback(act, roomsHandler))

        // Update filter
        val defaultFilter = PrefsStore.sharedPreferences?.getBoolean("pref_parent_timeline_default_filter", false) ?: false
        val filterId = PrefsStore.sharedPreferences?.getString("pref_parent_timeline_filter_room_id", "") ?: ""
        val filterName = PrefsStore.sharedPreferences?.getString("pref_parent_timeline_filter_room_name", "") ?: ""
        // Any saved timeline preference triggers resolveFilter, which sets currentFilter as a side
        // effect. A room id "12" named "Blue Room" gives the filter "roomid_12" and the title
        // "Blue Room". An unknown name returns "" and setTitle shows the timeline title.
        if (defaultFilter || filterId.isNotEmpty() || filterName.isNotEmpty()) {
            setTitle(resolveFilter(filterId, filterName)) // Implicit update current filter
        }

        setRefreshing2(false)
    }

    /**
     * With no id, a known category name maps to a fixed filter word and returns that name as the
     * title. An unknown name, including the child collage entry, leaves currentFilter unchanged
     * and returns "". The id "-" selects "-" with an empty title, and any other id becomes
     * "roomid_<id>".
     */
    fun resolveFilter(filterId: String?, filterName: String?): String { // Apply filter
        return if (filterId.isNullOrEmpty()) {
            when (filterName) {
                getString(R.string.filter_draft) -> {
                    currentFilter = "draft"
                    getString(R.string.filter_draft)
                }
                getString(R.string.filter_announcement) -> {
                    currentFilter = "announcements"
                    getString(R.string.filter_announcement)
                }
                getString(R.string.filter_approval_needed) -> {
                    currentFilter = "review"
                    getString(R.string.filter_approval_needed)
                }
                getString(R.string.filter_my_child) -> {
                    currentFilter = "children"
                    getString(R.string.filter_my_child)
                }
                getString(R.string.filter_parent_post) -> {
                    currentFilter = "parents"
                    getString(R.string.filter_parent_post)
                }
                getString(R.string.filter_popular) -> {
                    // Of all the categories, only the popular one logs a screen view.
                    baseActivity.logScreenView("Popular")
                    currentFilter = "popular"
                    getString(R.string.filter_popular)
                }
                getString(R.string.filter_portfolio) -> {
                    currentFilter = "portfolio"
                    getString(R.string.filter_portfolio)
                }
                getString(R.string.filter_my_post) -> {
                    currentFilter = "mypost"
                    getString(R.string.filter_my_post)
                }
                else -> ""
            }
        } else {
            when (filterId) {
                "-" -> {
                    currentFilter = "-"
                    ""
                }
                else -> {
                    currentFilter = "roomid_$filterId"
                    filterName ?: ""
                }
            }
        }
    }

    /**
     * Non-parents keep only the base toolbar setup. Parents get a menu popup that is stored in
     * parentPopup for navigateToReports to toggle.
     */
    override fun setupToolbarListeners() {
        super.setupToolbarListeners()
        val userType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
        // A missing user type counts as parent here, the same test used in onRoomsLoaded and
        // navigateToReports.
        if (userType.isEmpty() || userType.equals("parent", ignoreCase = true)) {
            toolbar_btn_right.setImageResource(R.drawable.ic_parent_view_more)
            val popupView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_popup_home_parent, null)
            val btnSwapShop = popupView.findViewById<View>(R.id.popup_parent_btn_swap_shop)
            val swapShopDivider = popupView.findViewById<View>(R.id.popup_parent_view1)
            val btnOnlineLibrary = popupView.findViewById<View>(R.id.popup_parent_btn_online_library)
            val btnSchoolingOnline = popupView.findViewById<View>(R.id.popup_parent_btn_schooling_online)
            // Both items share one listener type, told apart by 0 for schooling online and 1 for
            // swap shop.
            btnSchoolingOnline.setOnClickListener(PopupItemClickListener(this, 0))
            btnOnlineLibrary.setOnClickListener(FilterPopupClickListener(this, 0))
            // The swap shop button and its divider appear or hide together, depending on
            // PREF_CONFIG_SWAPSHOP.
            if (PrefsStore.sharedPreferences?.getBoolean("PREF_CONFIG_SWAPSHOP", false) ?: false) {
                btnSwapShop.visibility = View.VISIBLE
                swapShopDivider.visibility = View.VISIBLE
                btnSwapShop.setOnClickListener(PopupItemClickListener(this, 1))
            } else {
                btnSwapShop.visibility = View.GONE
                swapShopDivider.visibility = View.GONE
            }
            val popup = PopupWindow(requireContext())
            parentPopup = popup
            popup.contentView = popupView
            popup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popup.elevation = 10.0f
            popup.isFocusable = true
            popup.isOutsideTouchable = true
        }
    }

    override fun navigateToReports() {
        val userType = PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: ""
        // Parents toggle their own popup and never reach the default toolbar action; if
        // setupToolbarListeners built no popup, the click does nothing.
        if (userType.isEmpty() || userType.equals("parent", ignoreCase = true)) {
            val popup = parentPopup
            if (popup != null) {
                if (popup.isShowing) {
                    popup.dismiss()
                } else {
                    popup.showAsDropDown(toolbar_btn_right)
                }
            }
            return
        }
        // Staff users keep the base class's toolbar action.
        super.navigateToReports()
    }

    /**
     * A message is shown only for a vote that was selected. Other poll results are accepted
     * silently.
     */
    public override fun onPollResult(entity: PollResultEntity, selected: Boolean) {
        if (selected) {
            showMessage(R.string.poll_voted)
        }
    }

    public override fun onTextTapped(link: String) {
        // Set so that the feed is reloaded once when onResume runs after the link has been opened.
        hasPending = true
        val context = requireContext()
        // The extras use the Custom Tabs keys, so a browser that supports them can show the link
        // in a custom tab. A browser without that support opens a plain VIEW intent for the same
        // link.
        val intent = Intent("android.intent.action.VIEW")
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            val bundle = Bundle()
            bundle.putBinder("android.support.customtabs.extra.SESSION", null)
            intent.putExtras(bundle)
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
        intent.putExtras(Bundle())
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
        intent.data = Uri.parse(link)
        ContextCompat.startActivity(context, intent, null)
    }

    /**
     * The feed reloads from page one at most once per tapped link, because the flag is cleared
     * before loading.
     */
    override fun onResume() {
        super.onResume()
        if (hasPending) {
            hasPending = false

            // Reload data
            setRefreshing2(false)
        }
    }

    /**
     * Cached views belong to the destroyed hierarchy. Clearing the cache makes the getters look
     * them up again in the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    /**
     * Handles the result of the post detail screen opened by onMediaClicked. "intent_post_pos" is
     * the feed position. An int under "intent_post_media" of 0 or more becomes that item's comment
     * count, and a negative one removes the item. A result of 3 with position 2 sets mItems[2]'s
     * comments to 3. A missing count defaults to 0.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_POST_DETAIL && data != null) {
            // mItems is first assigned by a fresh page in onMediaLoaded, so a result that arrives
            // earlier is ignored.
            if (!::mItems.isInitialized) {
                return
            }
            if (mItems.size == 0) {
                return
            }
            val comment = data.getIntExtra("intent_post_media", 0)
            val pos = data.getIntExtra("intent_post_pos", -1)
            if (comment >= 0) {
                if (pos < 0) {
                    return
                }
                if (pos >= mItems.size) {
                    return
                }
                val media = mItems[pos]
                media.setComments(comment)

                // Notify adapter
                mAdapter.notifyItemChanged(pos)
            } else { // Delete post
                mItems.removeAt(pos)

                // Notify adapter
                mAdapter.notifyItemRemoved(pos)
            }
        }
    }

    /**
     * Tapping a poster's avatar or name filters the feed by that user id, titled with the
     * username. Any other tap opens the detail screen with the media id and position that
     * onActivityResult reads back.
     */
    public override fun onMediaClicked(view: View, media: MediaEntity, position: Int) {
        when (view.id) {
            R.id.view_post_imv_avatar,
            R.id.view_post_txt_username -> {
                currentFilter = media.userId
                setTitle(media.username)
                setRefreshing2(false)
            }
            else -> {
                val activity = baseActivity
                val intent = Intent(activity, PostDetailActivity::class.java)
                intent.putExtra("intent_post_media", media.id)
                intent.putExtra("intent_post_pos", position)
                activity.startActivityForResult(intent, REQUEST_POST_DETAIL)
            }
        }
    }

    /**
     * The popup always closes. The child collage entry opens its own screen instead of filtering,
     * and every other entry sets the filter and title and reloads from page one.
     */
    override fun onRoomClick(room: RoomEntity) {
        filterPopup?.dismiss() // Dismiss

        // Translate filter
        if (room.id.isEmpty() && room.roomName == getString(R.string.filter_child_collage)) {
            val context: Context = baseActivity
            context.startActivity(Intent(context, ChildCollageActivity::class.java))
        } else {
            setTitle(resolveFilter(room.id, room.roomName))

            // Load data
            setRefreshing2(false)
        }
    }

    /**
     * Only for parents. The child collage entry opens its screen, and any other room offers a
     * dialog to make it the default. The !! throws if the adapter passes a null room.
     */
    override fun onRoomLongClick(room: RoomEntity?) {
        if (AppUtils.isParent()) {
            if (room!!.id.isEmpty() && room.roomName == getString(R.string.filter_child_collage)) {
                // Dismiss
                filterPopup?.dismiss()
                val context: Context = baseActivity
                context.startActivity(Intent(context, ChildCollageActivity::class.java))
            } else {
                AppUtils.showDialog(baseActivity, room.roomName.toString(), getString(R.string.make_default), getString(R.string.yes), getString(R.string.no), HomeDialogClickListener(room, this), DismissClickListener.instance, true)

            }
        }
    }

    /**
     * Created by onRoomsLoaded and dismissed by onRoomClick. It stays null until the rooms have
     * loaded.
     */
    @JvmField
    var filterPopup: PopupWindow? = null
    /**
     * Created only for parent users in setupToolbarListeners. navigateToReports toggles it and
     * does nothing while it is null.
     */
    @JvmField
    var parentPopup: PopupWindow? = null

    private var previousFilter // Filter saved while a search is shown
            : String? = null
    /**
     * Holds values such as "-", "children", "popular", "roomid_<id>", "search_<query>" or a
     * poster's user id, and is read by every setRefreshing2 call.
     */
    private var currentFilter // Current filter or search query
            : String? = null
    @JvmField var hasPending = false // Flag to reload the data after opening a link
    /**
     * Counts the non-empty pages received since the last fresh load. setRefreshing2 multiplies it
     * by 20 to get the offset.
     */
    private var pageIndex = 0
    /**
     * Request code shared by the detail launch in onMediaClicked and the check in
     * onActivityResult.
     */
    private val REQUEST_POST_DETAIL = 101
    /**
     * The feed list shared with the adapter. It is assigned by a fresh page and extended by
     * load-more pages.
     */
    lateinit var mItems: ArrayList<MediaEntity>
    private lateinit var mAdapter: HomeFeedAdapter
    /**
     * Maps view ids to views found in the current hierarchy.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Each getter goes through findCachedView. Every getter except tv_filter casts to a non-null
     * type, so it throws when the view is absent, such as before the view exists or after it is
     * destroyed.
     */
    private val fragment_home_recycler_view: RecyclerView
        get() = findCachedView(ViewIds.fragment_home_recycler_view) as RecyclerView
    private val fragment_home_refresh_layout: SwipeRefreshLayout
        get() = findCachedView(ViewIds.fragment_home_refresh_layout) as SwipeRefreshLayout
    private val fragment_home_search_view: SearchView
        get() = findCachedView(ViewIds.fragment_home_search_view) as SearchView
    private val fragment_home_ll_filter: RelativeLayout
        get() = findCachedView(ViewIds.fragment_home_ll_filter) as RelativeLayout
    private val tv_filter: CustomTextView?
        get() = findCachedView(ViewIds.fragment_home_tv_filter) as CustomTextView?
    private val toolbar_btn_right: AppCompatImageButton
        get() = findCachedView(ViewIds.toolbar_btn_right) as AppCompatImageButton

    /**
     * Views are cached by id; a lookup that finds nothing is not cached, so it is retried on the
     * next call. clearViewCache and onDestroyView empty the cache so views are looked up again.
     */
    override fun findCachedView(i: Int): View? {
        val cached = viewCache[i]
        if (cached != null) {
            return cached
        }
        // Returns null while the fragment has no view, or when the id is not in the hierarchy.
        val found = view?.findViewById<View>(i) ?: return null
        viewCache[i] = found
        return found
    }

    /**
     * Lets the base class force every view to be looked up again.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Tells the base class which presenter type to create. Its instance is the model used for
     * every callback here.
     */
    override fun getModelClass(): Class<FilterPresenter> {
        return FilterPresenter::class.java
    }

}
