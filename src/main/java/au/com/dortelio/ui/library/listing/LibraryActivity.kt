/*
 * Shows a list of library items that the API service returns one page at a time, with search, a
 * filter menu and a sort button. onInitialize sets up the refresh layout, a one- or two-column
 * recycler view, endless scrolling, the click listeners and the search callback. It then requests
 * the filter options and the first page. loadLibrary builds each request from the search text,
 * sortBy and the credentials stored in PrefsStore. showLibraryItems either replaces or appends to
 * items, whose size is the offset for the next page.
 */
package au.com.dortelio.ui.library.listing

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import api.ApiClient
import au.com.dortelio.entity.LibraryEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.library.add.AddLibraryItemActivity
import au.com.dortelio.ui.library.details.LibraryDetailsActivity
import au.com.dortelio.ui.view.CustomImageButton
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.GridLayoutManagerWrapper
import au.com.dortelio.ui.view.searchview.SearchView
import io.reactivex.rxjava3.schedulers.Schedulers
import app.api.ViewClickListener
import consumers.FilterErrorConsumer
import consumers.FilterSuccessConsumer
import app.decoration.ListItemDecoration
import app.library2.LibraryAdapter
import app.library2.LibraryClickListener
import app.library2.LibraryLoadCallback
import app.library2.LibraryPresenter
import app.library2.LibraryView
import listener.EndlessScrollListener
import listener.ItemClickListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.injury.list.FilterMenuListener
import app.childcare.api.PrefsStore
import app.market.ui.RefreshListener
import search.SearchCallback

class LibraryActivity :
    BaseViewModelActivity<LibraryView, LibraryPresenter>(),
    LibraryView,
    ItemClickListener {

    companion object {
        /**
         * Passed to LibraryClickListener for the filter text; the sort button passes the literal 1
         * instead.
         */
        const val CLICK_TYPE_FILTER = 0
        const val DEFAULT_FLAG = 0
    }

    /**
     * Null until the first page arrives. Its size is the start index when more items are loaded.
     */
    var items: ArrayList<LibraryEntity>? = null
    var filterOptions: List<String>? = null
    /**
     * Sent as the keyword whenever the search box is empty after trimming.
     */
    var defaultFilter = "all"
    @JvmField
    var sortBy = "latest"
    /**
     * Its items are replaced in showLibraryItems only when the list is non-empty.
     */
    val adapter = LibraryAdapter(this)


    override fun getViewModelClass(): Class<LibraryPresenter> {
        return LibraryPresenter::class.java
    }

    override fun getLayoutResId(): Int = R.layout.activity_library

    override fun onInitialize(saveInstanceState: Bundle?) {
        super.onInitialize(saveInstanceState)
        presenter.attachView(this)
        findViewById<SwipeRefreshLayout>(R.id.library_list_refresh_layout).setOnRefreshListener(
            RefreshListener(
                this
            )
        )
        //Config Recycler View
        val divider = ContextCompat.getDrawable(
            this, R.drawable.book_shelf_no_base
        )

        val decor =
            ListItemDecoration(
                divider,
                resources.getDimensionPixelSize(R.dimen.list_item_bottom_decoration_offset)
            )
        // Inflated with no parent only to test which resource variant of layout_tablet is picked;
        // the view is never attached.
        val layout =
            LayoutInflater.from(this).inflate(R.layout.layout_tablet, null)
        // Two columns when the tablet layout variant is in use
        val layoutManager = if (layout?.findViewById<View>(R.id.layout_tablet) != null) {
            GridLayoutManagerWrapper(this, 2)
        } else {
            GridLayoutManagerWrapper(this, 1)
        }
        findViewById<RecyclerView>(R.id.library_list_recycler_view).setAdapter(adapter)
        findViewById<RecyclerView>(R.id.library_list_recycler_view).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.library_list_recycler_view).addItemDecoration(decor)

        findViewById<RecyclerView>(R.id.library_list_recycler_view)
            .addOnScrollListener(object : EndlessScrollListener() {
                override fun onLoadMore() {
                    // Passing true makes loadLibrary start at the current item count, so with 40
                    // items shown the next request asks for 20 items from index 40.
                    loadLibrary(true)
                }

                override fun onScrollDown() {
                }

                override fun onScrollUp() {
                }

                override fun onScrollIdle() {
                }
            })
        // Set Click for Filter text
        findViewById<CustomTextView>(R.id.library_list_tv_filter).setOnClickListener(
            LibraryClickListener(
                this,
                CLICK_TYPE_FILTER
            )
        )

        findViewById<CustomImageButton>(R.id.library_list_imv_down).setOnClickListener(
            ViewClickListener(
                this
            )
        )

        //Sort btn
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_filter).setOnClickListener(
            LibraryClickListener(
                this,
                1
            )
        )

        //Search view
        with(findViewById<SearchView>(R.id.library_list_search_view)) {
            searchView.setTextColor(ContextCompat.getColor(this@LibraryActivity, R.color.item_list_content))
            searchView.setHintTextColor(
                ContextCompat.getColor(this@LibraryActivity, R.color.excursion_edt_hint)
            )
            callback = object : SearchCallback {
                override fun onSearchTextChanged(filter: String) {
                }

                override fun clearSearchText() {
                    // With the box cleared, the reload sends defaultFilter from index 0.
                    loadLibrary(false)
                }

                override fun onSearchQuery(query: String) {
                    // The search runs only when the trimmed query has at least 3 characters, so
                    // "ab " trims to "ab" and is ignored. The empty check is already covered by
                    // the length check.
                    if (query.trim().isEmpty() || query.trim().length < 3) return
                    // Hides the soft keyboard using the focused view's window token; nothing
                    // happens if no view has focus.
                    getCurrentFocus()?.let {
                        val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(it.windowToken, 0)
                    }
                    loadLibrary(false)
                }
            }
        }
        // call API
        val libraryPresenter = getViewModel()
        libraryPresenter.view?.showProgress()
        val service = ApiClient().service
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // both consumers can touch the UI. The returned disposable is not kept.
        service.getLibraryFilters(userId, token, centreId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FilterSuccessConsumer(libraryPresenter), FilterErrorConsumer(libraryPresenter))
        // The first page is requested without waiting for the filter request, so the two responses
        // may arrive in either order.
        loadLibrary(false)
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).setImageResource(R.drawable.ic_action_add)
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_filter).setImageResource(R.drawable.ic_action_sort_alphabet)
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_filter).visibility = View.VISIBLE
        findViewById<AppCompatImageButton>(R.id.toolbar_btn_right).visibility =
            if ((PrefsStore.sharedPreferences?.getString("pref_user_type", "") ?: "").run { isNotEmpty() && !equals("parent", true) })
                View.VISIBLE
            else
                View.GONE
    }

    fun loadLibrary(loadMore: Boolean) {
        // Load-more starts at the current size, or at 0 if items is still null. A fresh load
        // always starts at 0.
        val index = if (loadMore) items?.size ?: 0 else 0
        with(findViewById<SearchView>(R.id.library_list_search_view).searchText.trim().toString()) {
            // An empty search sends defaultFilter ("all"). The search text "cats" is sent as
            // "keyword_cats".
            val keyWord = if (isEmpty()) defaultFilter else "keyword_$this"
            val libraryPresenter = getViewModel()
            libraryPresenter.view?.showProgress()
            val service = ApiClient().service
            val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
            val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
            val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
            // Pages of 20 items, starting at the number already shown
            service.getLibraryItems(userId, token, centreId, keyWord, sortBy, 20, index)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    LibraryLoadCallback(libraryPresenter, loadMore, 0),
                    LibraryLoadCallback(libraryPresenter, loadMore, 1)
                )
        }
    }

    override fun openReportListing() {
        // Starts the add-item screen without waiting for a result, so the list is not reloaded
        // when it closes.
        this.startActivity(Intent(this, AddLibraryItemActivity::class.java))
    }

    override fun showSortOptions(options: List<String>?) {
        // Kept until showFilterMenu adds these options as menu entries. It stays null until the
        // filter request delivers.
        filterOptions = options
    }

    override fun showLibraryItems(
        isLoadMore: Boolean,
        libraryItems: List<LibraryEntity>?
    ) {
        if (isLoadMore) {
            // A load-more page is appended only when it is non-empty. If items is still null, the
            // page is dropped and items stays null.
            libraryItems?.takeUnless { it.isEmpty() }?.let { items?.addAll(it) }
        } else {
            // A fresh load replaces the whole list; a null result leaves items null and shows the
            // empty state.
            items = libraryItems as ArrayList<LibraryEntity>?
        }

        // When there is nothing to show, only visibility changes; the adapter keeps its previous
        // items while the list is hidden.
        items.isNullOrEmpty().let {
            if (it) {
                findViewById<RecyclerView>(R.id.library_list_recycler_view).visibility =
                    View.GONE
                findViewById<CustomTextView>(R.id.library_list_txt_empty).visibility =
                    View.VISIBLE
            } else {
                findViewById<RecyclerView>(R.id.library_list_recycler_view).visibility =
                    View.VISIBLE
                findViewById<CustomTextView>(R.id.library_list_txt_empty).visibility =
                    View.GONE
                adapter.items = items
                // Redraws the whole list, because appends and replacements are not told apart
                // here.
                adapter.notifyDataSetChanged()
            }
        }
    }

    fun showFilterMenu() {
        // The popup is anchored below the filter text, and the custom style is passed as the
        // default style resource.
        PopupMenu(
            this,
            findViewById<CustomTextView>(R.id.library_list_tv_filter),
            0,
            0,
            R.style.Custom_Popup_Background
        ).apply {
            setOnMenuItemClickListener(FilterMenuListener(this@LibraryActivity))
            // Entries from the menu resource come first. Each server option is then added with a
            // fresh generated id, in group 0 with order 0.
            inflate(R.menu.library_filter)
            filterOptions?.forEach {
                menu.add(0, View.generateViewId(), 0, it)
            }
            show()
        }
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        // The item is cast to LibraryEntity, and its id is passed to the details screen under the
        // extra key below.
        Intent(this, LibraryDetailsActivity::class.java).also {
            it.putExtra(
                "intent_curriculum_program_id",
                (item as LibraryEntity).id
            )
            startActivity(it)
        }
    }
}
