/*
 * Shows a three-column grid of collage media fetched page by page from a remote service, and lets
 * the user check items and save them. loadCollage asks for 20 entries at the current offset, and
 * showMedia appends each returned page to collageItems. The adapter is built over collageItems on
 * the first page and only notified after that. The offset and collageItems are shared by loading
 * and display, and a reset clears both. Checking items toggles the save controls, and saveCollage
 * runs the checked items through an Rx pipeline whose outcome arrives in showStatus.
 */
package au.com.dortelio.ui.childrencollage

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.GridLayoutManagerWrapper
import app.casual.CasualListMerger
import app.casual.MultiCallback
import app.api.ViewClickListener
import kotlin.jvm.internal.Ref.IntRef
import app.dispatch.DispatchHandler
import listener.EndlessScrollListener
import listener.ItemClickListener
import loadingdialog.LoadingDialogFragment
import media.MediaAdapter
import app.media.MediaCallback
import app.media.MediaPresenter
import app.media.MediaListView
import network.ApiClient
import app.childcare.api.PrefsStore
import io.reactivex.rxjava3.core.Observable
import app.resources.ViewIds.child_collage_btn_save
import app.resources.ViewIds.collage_recycler_view
import app.resources.ViewIds.collage_refresh_layout
import app.resources.ViewIds.toolbar_btn_left
import app.resources.ViewIds.toolbar_btn_right
import app.resources.ViewIds.toolbar_txt_title
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class ChildCollageActivity : BaseViewModelActivity<MediaListView, MediaPresenter>(), MediaListView, ItemClickListener,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Counts server entries received so far and is used as the start of the next page. It counts
     * entries, not the grid rows made after URL splitting.
     */
    var offset: Int = 0
    lateinit var adapter: MediaAdapter
    /**
     * Only onLoadMore acts, and it requests the next page with isMore set so that the result is
     * appended.
     */
    val scrollListener = object : EndlessScrollListener() {
        override fun onScrollDown() {
        }

        override fun onScrollIdle() {
        }

        override fun onScrollTop() {
        }

        override fun onLoadMore() {
            loadCollage(true)
        }
    }
    var progressDialog2 = LoadingDialogFragment()
    /**
     * The same list instance is handed to the adapter, so clearing or appending here changes the
     * adapter's data directly.
     */
    var collageItems = ArrayList<MediaEntity>()

    companion object {
        const val INITIAL_OFFSET = 0
    }

    override fun getLayoutResId(): Int
        {
            // Sets screenName as a side effect of being asked for the layout.
            screenName = "Album"
            return R.layout.activity_collage
        }

    override fun getViewModelClass(): Class<MediaPresenter>
        = MediaPresenter::class.java

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        // The view is attached before loadCollage so that a response has a view to deliver to.
        attachView(this)
        offset =
            INITIAL_OFFSET
        progressDialog2.cancelable = false
        findViewById<SwipeRefreshLayout>(collage_refresh_layout).setOnRefreshListener(this)
        findViewById<RecyclerView>(collage_recycler_view).addOnScrollListener(scrollListener)
        val gridLayoutManager = GridLayoutManagerWrapper(this, 3)
        findViewById<RecyclerView>(collage_recycler_view).setLayoutManager(gridLayoutManager)
        loadCollage()
        findViewById<CustomClickTextView>(child_collage_btn_save).setOnClickListener(ViewClickListener(this))
    }

    /**
     * A fresh load (isMore false) empties the list and resets the offset. The adapter is notified
     * only when it already exists, because the first load runs before showMedia creates it.
     */
    fun loadCollage(isMore: Boolean = false) {
        findViewById<SwipeRefreshLayout>(collage_refresh_layout).setRefreshing(true)
        if (!isMore) {
            collageItems.clear()
            if (::adapter.isInitialized) adapter.notifyDataSetChanged()
            offset = INITIAL_OFFSET
        }
        val viewModel = viewModel
        val currentOffset = offset
        val service = ApiClient().service
        // Missing preferences fall back to empty strings rather than null.
        val userId = PrefsStore.sharedPreferences?.getString("pref_user_id", "") ?: ""
        val token = PrefsStore.sharedPreferences?.getString("pref_user_tkn", "") ?: ""
        val centreId = PrefsStore.sharedPreferences?.getString("pref_centre_id", "") ?: ""
        // loads one page of 20 items starting at the current offset
        service.getCollageMedia(userId, token, centreId, 20, currentOffset).enqueue(MediaCallback(viewModel, isMore))
    }

    /**
     * Requires the adapter to exist. With at least one checked item, both the save text and the
     * toolbar button become VISIBLE (0). Otherwise the save text is GONE (8) and the toolbar
     * button INVISIBLE (4), so it keeps its space.
     */
    fun updateSaveButton() {
        findViewById<AppCompatImageButton>(toolbar_btn_right).setVisibility(
            (if (adapter.getCheckedItems().size > 0) {
                findViewById<CustomClickTextView>(child_collage_btn_save).setVisibility(
                    0
                )
                0
            } else {
                findViewById<CustomClickTextView>(child_collage_btn_save).setVisibility(
                    8
                )
                4
            })
        )
    }

    override fun openReportListing() {
        // Clearing all checks also hides the save controls through updateSaveButton.
        adapter.clearChecked()
        updateSaveButton()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<CustomTextView>(toolbar_txt_title).setText(R.string.filter_child_collage)
        findViewById<AppCompatImageButton>(toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        // Hidden until updateSaveButton finds checked items.
        findViewById<AppCompatImageButton>(toolbar_btn_right).setVisibility(View.INVISIBLE)
        findViewById<AppCompatImageButton>(toolbar_btn_right).setImageResource(R.drawable.ic_action_close)
    }

    override fun showMedia(mediaList: ArrayList<MediaEntity>?, isMore: Boolean) {
        if (mediaList != null) {
            // Example: 20 entries, one holding three URLs, add 20 to offset but 22 items to
            // collageItems.
            offset += mediaList.size
            mediaList.forEach {
                // one entry may hold several comma-separated media URLs
                if (it.mediaUrl!!.contains(",")) {

                    // The original entity keeps the first URL. Each further URL becomes a new
                    // entity that copies only mediaType from its parent.
                    val split = it.mediaUrl!!.split(",")
                    it.mediaUrl = split[0]
                    collageItems.add(it)

                    split.forEachIndexed { index, item ->
                        if (index != 0) {
                            val entity = MediaEntity()
                            // The parent's isVideo decides the rewrite. removeSuffix("mov") keeps
                            // the dot, so "b.mov" becomes "b.mp4".
                            if (it.isVideo && item.endsWith(".mov")) {
                                entity.mediaUrl = item.removeSuffix("mov") + "mp4"
                            } else {
                                entity.mediaUrl = item
                            }
                            entity.mediaType = it.mediaType
                            collageItems.add(entity)
                        }
                    }
                } else {
                    if (it.isVideo && it.mediaUrl!!.endsWith(".mov")) {
                        it.mediaUrl = it.mediaUrl!!.removeSuffix("mov") + "mp4"
                    }
                    collageItems.add(it)
                }
            }
            findViewById<SwipeRefreshLayout>(collage_refresh_layout).setRefreshing(false)
            // Appended pages only need a refresh, while a first page gets a new adapter over the
            // same list.
            if (isMore) {
                adapter.notifyDataSetChanged()
            } else {
                adapter = MediaAdapter(this, this, collageItems)
                findViewById<RecyclerView>(collage_recycler_view).setAdapter(adapter)
            }
        } else {
            // A null list stops the spinner and leaves offset and items untouched.
            findViewById<SwipeRefreshLayout>(collage_refresh_layout).setRefreshing(false)
        }
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        // A checkbox tap only updates the save controls. Any other tap opens the preview.
        if (view.id == R.id.item_collage_cb) {
            updateSaveButton()
        } else {
            // The clicked item is either a MediaEntity, whose URL is used, or a bare URL string.
            val mediaUrl: String = if (item is MediaEntity) item.mediaUrl!! else item as String
            val intent = Intent(this, PreviewActivity::class.java)
            intent.putExtra("intent_preview_media", mediaUrl)
            intent.putExtra("intent_preview_is_local", false)
            intent.putExtra("intent_preview_media_post", position)
            startActivity(intent)
        }
    }

    override fun showStatus(isSuccess: Boolean, msg: String?) {
        // Dismissal is wrapped because the dialog may never have been shown.
        try {
            progressDialog2.dismiss()
        } catch (e: Exception) {
            // the dialog may not be showing
        }

        if (isSuccess) {
            // On success the checks are cleared before updateSaveButton runs, so the save controls
            // hide.
            adapter.clearChecked()
            showMessage(R.string.msg_media_is_saved)
            updateSaveButton()
        } else {
            showError(msg ?: "")
        }
    }

    override fun onRefresh() {
        // Pull-to-refresh reloads from the first page.
        offset = INITIAL_OFFSET
        loadCollage()
    }

    fun saveCollage() {
        // Showing the dialog only when it is not already added keeps repeated saves from adding it
        // twice.
        if (!progressDialog2.isAdded)
            progressDialog2.show(supportFragmentManager, "")


        val viewModel = viewModel
        val checkedItems = adapter.getCheckedItems()
        // One counter is shared by every emission, and it goes to MultiCallback together with the
        // full checked list and the view model.
        val downloadCounter = IntRef()
        // Each checked item is flat-mapped with no concurrency limit and no delayed errors. Work
        // runs on the io scheduler, and results and errors are observed on the main thread.
        Observable
            .fromIterable(checkedItems)
            .flatMap(CasualListMerger(this, 1), false, Integer.MAX_VALUE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                MultiCallback(downloadCounter, checkedItems, viewModel),
                DispatchHandler(viewModel))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array does nothing. Any grant other than 0 (PERMISSION_GRANTED) returns
        // without saving. The request code is not checked, so any fully granted request starts
        // saveCollage.
        if (grantResults.isNotEmpty()) {
            grantResults.forEach {
                if (it != 0)
                    return
            }
            saveCollage()
        }
    }

}
