/*
 * Lets a user create a new swap-shop listing, or edit one passed in through the intent, by
 * collecting photos, title, description, price, category and, when editing, a status. onInitialize
 * sets up the media strip and spinners. When a MarketEntity arrives, it also fills the form and
 * turns the comma-separated media URLs into MediaEntity rows. onItemClick opens CameraActivity to
 * pick photos, and onActivityResult merges them into the medias list. openReportListing validates
 * the form, shows the loading dialog and uploads the media; the upload callback builds the field
 * array for viewModel.saveItem, whose outcome comes back through onSaveComplete.
 */
package au.com.dortelio.ui.buyswapsell.add

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.entity.MarketEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.services.FileUploadService
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.camera.CameraActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import app.api.ClickHandler
import listener.ItemClickListener
import loadingdialog.LoadingDialogFragment
import app.resources.ViewIds
import app.popup.MediaAdapter
import app.popup.SwapShopConstants
import app.popup.SwapShopItemPresenter
import app.popup.SwapShopItemView
import app.upload.UploadResultReceiver
import app.childcare.api.AppUtils
import app.childcare.api.MediaUploader

class AddSellItemActivity : BaseViewModelActivity<SwapShopItemView, SwapShopItemPresenter>(),
    SwapShopItemView, ItemClickListener {

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun hideLoadingView(activity: AddSellItemActivity) {
            try {
                activity.loadingView.dismiss()
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Created in onInitialize, so it must not be touched before that runs.
     */
    private lateinit var adapter: MediaAdapter
    /**
     * Created in onInitialize; openReportListing shows it, upload progress updates it, and it is
     * dismissed on upload failure, cancellation or in onSaveComplete.
     */
    private lateinit var loadingView: LoadingDialogFragment
    /**
     * Attachments in display order; the same instance is assigned to the adapter, put in the
     * camera intent and handed to the uploader.
     */
    private val medias: ArrayList<MediaEntity> = arrayListOf()
    // The same list under the name app.tasks.DispatchRunnable kind 4 reads.
    @JvmField val mediaItems: ArrayList<MediaEntity> = medias
    /**
     * Non-null only in edit mode; it decides whether the status spinner is shown and whether
     * saveItem gets six fields plus an id or five fields and null.
     */
    private var market: MarketEntity? = null
    private val views = mutableMapOf<Int, View>()

    override fun getLayoutResId(): Int
        = R.layout.activity_add_sell_item
    override fun getViewModelClass(): Class<SwapShopItemPresenter>
        = SwapShopItemPresenter::class.java

    override fun onInitialize(savedInstance: Bundle?) {
        super.onInitialize(savedInstance)
        // Attaches this activity to the view model before the views are set up.
        attachView(this)
        loadingView = LoadingDialogFragment().apply {
            dismissListener = SwapShopConstants.DEFAULT_LISTENER
        }
        adapter = MediaAdapter(this)
        // Media thumbnails are laid out in a single horizontal row.
        findViewById<RecyclerView>(ViewIds.item_add_sell_item_rv_media).apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManagerWrapper(
                context, RecyclerView.HORIZONTAL, false
            )
        }.adapter = adapter
        //init category spinner
        findViewById<Spinner>(ViewIds.add_market_item_spn_category).apply {
            // Uses the same string array that the edit-mode prefill scans below, so spinner
            // positions match array indices.
            adapter = ArrayAdapter(
                this@AddSellItemActivity, R.layout.item_spn_input_style,
                resources.getStringArray(R.array.buySwapSellCategories)
            )
            // Tints the spinner background with the primary colour so the dropdown arrow matches
            // the theme.
            background.setColorFilter(
                PorterDuffColorFilter(
                    ContextCompat.getColor(
                        this@AddSellItemActivity,
                        R.color.colorPrimary
                    ), PorterDuff.Mode.SRC_ATOP
                )
            )
        }
        findViewById<ImageView>(ViewIds.add_market_item_imv_price).setOnClickListener(
            ClickHandler(
                this
            )
        )
        // A missing extra leaves market null, and the screen stays in create mode.
        market = intent.getSerializableExtra("intent_program_detail") as MarketEntity?
        if (market != null) {
            findViewById<CustomTextView>(ViewIds.add_market_item_lb_status).visibility =
                View.VISIBLE
            findViewById<Spinner>(ViewIds.add_market_item_spn_status).apply {
                visibility = View.VISIBLE
                adapter = ArrayAdapter(
                    this@AddSellItemActivity,
                    R.layout.item_spn_input_style,
                    resources.getStringArray(R.array.buySwapSellStatus)
                )
                background.setColorFilter(
                    PorterDuffColorFilter(
                        ContextCompat.getColor(
                            this@AddSellItemActivity,
                            R.color.colorPrimary
                        ), PorterDuff.Mode.SRC_ATOP
                    )
                )
            }
            findViewById<CustomEditText>(ViewIds.add_market_item_tv_title).setText(
                market?.title
            )
            findViewById<CustomEditText>(ViewIds.add_market_item_tv_des).setText(
                market?.description
            )
            findViewById<CustomEditText>(ViewIds.add_market_item_tv_price).setText(
                market?.price
            )
            // Selects the category whose text equals the stored one; for example, a match on the
            // third string selects index 2. With no match the spinner stays at its first entry.
            resources.getStringArray(R.array.buySwapSellCategories).forEachIndexed { index, cat ->
                if (market?.category == cat) {
                    findViewById<Spinner>(ViewIds.add_market_item_spn_category).setSelection(
                        index
                    )
                }
            }

            // Same matching as the category, but against the status array; it runs only in edit
            // mode, where the status spinner has just been made visible.
            resources.getStringArray(R.array.buySwapSellStatus).forEachIndexed { index, status ->
                if (market?.status == status) {
                    findViewById<Spinner>(ViewIds.add_market_item_spn_status).setSelection(index)
                }
            }

            val mediaUrl = market?.mediaurl

            if (!mediaUrl.isNullOrEmpty()) {
                // A stored value such as "a.jpg,b.jpg" becomes two image entries, each using its
                // URL as both thumbnail and uploadedUrl.
                val urls = mediaUrl.split(",")
                urls.forEach { url ->
                    val mediaEntity = MediaEntity().apply {
                        thumbnail = url
                        uploadedUrl = url
                        mediaType = "image"
                    }
                    medias.add(mediaEntity)
                }

                adapter.items = medias
                // Scrolls the strip to the last prefilled image once layout has had time to run.
                scheduleScrollToEnd()
            }
        }
    }

    /**
     * Checks run in order (at least one image, then title, description and price) and stop at the
     * first failure, so no upload starts with an incomplete form.
     */
    override fun openReportListing() {
        if (medias.isEmpty()) {
            showMessage(R.string.require_at_least_one_image)
            return
        }
        if (!AppUtils.validateRequired(findViewById<CustomEditText>(ViewIds.add_market_item_tv_title))) return
        if (!AppUtils.validateRequired(findViewById<CustomEditText>(ViewIds.add_market_item_tv_des))) return
        if (!AppUtils.validateRequired(findViewById<CustomEditText>(ViewIds.add_market_item_tv_price))) return

        // Code 200 carries upload progress and code 201 carries the final outcome; other codes are
        // ignored, and a null bundle is treated as a failure.
        val resultListener = object : UploadResultReceiver.ResultListener {
            override fun onResult(resultCode: Int, resultData: Bundle?) {
                if (resultData == null) {
                    showMessage(R.string.injury_report_media_fails)
                    hideLoadingView(this@AddSellItemActivity)
                    return
                }
                when (resultCode) {
                    201 ->
                        if (resultData.getBoolean("intent_upload_service_success")) {
                            // A cancelled upload only closes the dialog and never reaches
                            // saveItem.
                            if (FileUploadService.cancelled) {
                                hideLoadingView(this@AddSellItemActivity)
                                return
                            }
                            val mediaUrl =
                                resultData.getString("intent_upload_service_media_url")
                            val title =
                                findViewById<CustomEditText>(ViewIds.add_market_item_tv_title).text.toString()
                            val description =
                                findViewById<CustomEditText>(ViewIds.add_market_item_tv_des).text.toString()
                            val category =
                                findViewById<Spinner>(ViewIds.add_market_item_spn_category).selectedItem.toString()
                            val price =
                                findViewById<CustomEditText>(ViewIds.add_market_item_tv_price).text.toString()
                            // The field order is title, description, category, mediaUrl, price;
                            // edit mode appends status and passes market's id so the existing item
                            // is updated.
                            when (market) {
                                null ->
                                    viewModel.saveItem(
                                        arrayOf(
                                            title, description, category, mediaUrl, price
                                        ), null
                                    )
                                else -> {
                                    val status =
                                        findViewById<Spinner>(ViewIds.add_market_item_spn_status).selectedItem.toString()

                                    viewModel.saveItem(arrayOf(title, description, category, mediaUrl, price, status),
                                        market?.id)
                                }
                            }
                        } else {
                            showMessage(R.string.injury_report_media_fails)
                            hideLoadingView(this@AddSellItemActivity)
                        }
                    200 -> {
                        val progress = resultData.getInt("intent_upload_service_progress")
                        loadingView.setProgress(progress)
                    }
                }
            }
        }
        // Shows the dialog only when it is not already added, so a second tap does not add the
        // same fragment twice.
        when (!loadingView.isAdded) {
            true -> loadingView.show(supportFragmentManager, "")
            false -> {}
        }
        MediaUploader().apply {
            // Uploads the current medias list; all results come back through resultListener above.
            startUpload(
                this@AddSellItemActivity,
                medias,
                resultListener,
                "", "swapshopitems",
                false
            )
        }
    }

    /**
     * The dialog is dismissed on every outcome; on failure the screen stays open with the form
     * intact so the user can retry.
     */
    override fun onSaveComplete(isSuccess: Boolean, isUpdate: Boolean) {
        try {
            loadingView.dismiss()
        } catch (e: Exception) {
        }
        if (isSuccess) {
            showMessage(
                when (isUpdate) {
                    // Edits get an "updated" message, while new items get a message that they
                    // await approval; either way the screen then closes.
                    true -> R.string.updated
                    false -> R.string.item_will_be_approved
                }
            )
            finish()
        }
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        // Only a null item is handled; any non-null item is ignored.
        when (item) {
            null -> {
                // Opens the camera screen with video, PDF and audio disabled and result return
                // enabled, and passes the current medias. Request code 108 must match the check in
                // onActivityResult.
                val cameraIntent = Intent(this, CameraActivity::class.java)
                cameraIntent.putExtra("intent_camera_show_video", false)
                cameraIntent.putExtra("intent_camera_show_pdf", false)
                cameraIntent.putExtra("intent_camera_show_mp3", false)
                cameraIntent.putExtra("intent_camera_return_result", true)
                cameraIntent.putExtra("intent_is_from_injury", false)
                cameraIntent.putExtra("intent_camera_media_selected", medias)
                startActivityForResult(cameraIntent, 108)
            }
        }
    }

    /**
     * Sets a back icon on the left toolbar button, a send icon on the right one, and the screen
     * title.
     */
    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left).apply {
            setImageResource(R.drawable.ic_action_back)
        }
        findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).apply {
            setImageResource(R.drawable.ic_action_send)
        }
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.add_item_to_swap_shop)
    }

    fun scheduleScrollToEnd() {
        // Waits 500 ms on the main thread and re-checks medias when it fires, since the list may
        // have changed. With three items it scrolls to position 2.
        Handler(Looper.getMainLooper()).postDelayed({
            findViewById<RecyclerView>(ViewIds.item_add_sell_item_rv_media).apply {
                if (medias.isEmpty()) return@postDelayed
                scrollToPosition(medias.size - 1)
            }
        }, 500)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores cancelled results and results for other request codes.
        if (resultCode != Activity.RESULT_OK || requestCode != 108) return
        val files = data?.getSerializableExtra("intent_injury_media")
                as ArrayList<MediaEntity>?
        if (files != null) {
            // On the first pick the returned list is taken as is.
            if (medias.isEmpty()) {
                medias.addAll(files)
                adapter.items = medias
                scheduleScrollToEnd()
            } else {
                // Merges the returned list into medias. Entries whose thumbnail contains "storage"
                // are always kept. Other entries are dropped when no returned file has the same
                // data. Returned files whose data is not already present are appended. For
                // example, medias [A, B] and a returned [B, C] gives [B, C].
                medias.apply {
                    val removeList = mutableListOf<MediaEntity>()
                    forEach {
                        when {
                            it.thumbnail!!.contains("storage") -> return@forEach
                            else ->
                                when (files.none { file -> file.data == it.data }) {
                                    true -> removeList.add(it)
                                    false -> {}
                                }
                        }
                    }
                    // Removals happen after the scan, because removing from medias inside its own
                    // forEach would break the iteration.
                    removeList.forEach { value ->
                        medias.remove(value)
                    }
                    files.forEach { media ->
                        when (medias.none { it.data == media.data }) {
                            true -> medias.add(media)
                            false -> {}
                        }
                    }
                }
                // Reassigns the merged list to the adapter and scrolls to its new last item.
                adapter.items = medias
                scheduleScrollToEnd()
            }
        }
    }
}
