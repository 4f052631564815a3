/*
 * Shows device media in a four-column grid, starting from items the host CameraActivity already
 * has selected, and passes the chosen ones on. initViews marks those preselected items as selected
 * and puts them into selectedMedia. It builds the adapter over that list and asks the presenter
 * for the first batch. showItems appends each loaded batch to the same list, and setRefreshing2
 * requests further batches. navigateToReports either returns the selection to the caller or opens
 * EditMediaActivity, and files picked under request code 2001 are prepended through
 * addMediaFromUri. The host activity must be a CameraActivity, or the casts throw
 * ClassCastException.
 */
package gallery

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import app.api.ClickHandler
import app.api.MvpFragment
import app.childcare.api.AppUtils
import app.resources.ViewIds
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.ui.camera.CameraActivity
import au.com.dortelio.ui.editmedia.EditMediaActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.GridLayoutManagerWrapper
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.Serializable

class GalleryFragment : MvpFragment<GalleryView, GalleryPresenter>(), GalleryView {
    /**
     * Counts loaded batches: the first request passes page (0) as the offset, and later ones pass
     * page * 40, so page 1 gives 40 and page 2 gives 80.
     */
    private var page = 0
    private lateinit var mAdapter: GalleryAdapter
    /**
     * This same list is handed to GalleryAdapter and later assigned as its items, so preselected
     * entries stay at the front.
     */
    private var selectedMedia = ArrayList<MediaEntity>()

    companion object {
        const val REQUEST_NONE = 0
    }

    override fun getLayoutResId(): Int {
        return au.com.dortelio.smartplayel.R.layout.fragment_gallery
    }

    override fun getModelClass(): Class<GalleryPresenter> = GalleryPresenter::class.java

    override fun initViews() {
        setView(this)
        val isSingle = requireArguments().getBoolean("bundle_is_single", false)

        val manager = GridLayoutManagerWrapper(getBaseActivity(), 4)
        requireView().findViewById<RecyclerView>(ViewIds.gallery_recycler_view).apply {
            layoutManager = manager
            addOnScrollListener(reloadCallback)
        }

        // A null selection on the activity becomes an empty list, so no items start selected.
        val media = (getBaseActivity() as CameraActivity).selectedMedia ?: arrayListOf()
        for (item in media) {
            item.isSelected = true
            selectedMedia.add(item)
        }
        // The last argument turns multi-selection on unless bundle_is_single is true.
        mAdapter = GalleryAdapter(getBaseActivity(), selectedMedia, !isSingle)
        requireView().findViewById<RecyclerView>(ViewIds.gallery_recycler_view).adapter = mAdapter
        getModel().loadGalleryMedia(
            getBaseActivity(), page, media,
            (getBaseActivity() as CameraActivity).showVideo, (getBaseActivity() as CameraActivity).showAudio, (getBaseActivity() as CameraActivity).showPdf
        )
        requireView().findViewById<FloatingActionButton>(ViewIds.gallery_fab_add_pdf).setOnClickListener(ClickHandler(this))

    }

    override fun showProgress() {
        requireView().findViewById<RelativeLayout>(ViewIds.gallery_progress).visibility = View.VISIBLE
    }

    override fun navigateToReports() {
        val selectedMedia = mAdapter.getSelectedItems()

        // When the caller asked for a result, the selection is returned and the activity finishes;
        // the editing screen is never opened.
        if ((getBaseActivity() as CameraActivity).returnResult) {
            val result = Intent()
            result.putExtra("intent_injury_media", selectedMedia as Serializable)

            getBaseActivity().setResult(Activity.RESULT_OK, result)
            getBaseActivity().finish()
            return
        }

        with(getBaseActivity()) {
            val intent = Intent(this, EditMediaActivity::class.java).apply {
                putExtra("intent_camera_show_video", true)
                putExtra("intent_camera_media_selected", selectedMedia as Serializable)
            }
            startActivityForResult(intent, 108)
        }

    }

    override fun showItems(list: List<MediaEntity>?) {
        requireView().findViewById<RelativeLayout>(ViewIds.gallery_progress).visibility = View.GONE
        list?.run {
            // Each batch goes after the items already held, so preselected and earlier items keep
            // their positions.
            selectedMedia.addAll(this)
            mAdapter.items = selectedMedia
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun setRefreshing2(isRefreshing: Boolean) {
        // page is incremented before the request, so the first call here asks for offset 40.
        page++
        getModel().loadGalleryMedia(
            getBaseActivity(), page * 40, (getBaseActivity() as CameraActivity).selectedMedia ?: arrayListOf(),
            (getBaseActivity() as CameraActivity).showVideo, (getBaseActivity() as CameraActivity).showAudio, (getBaseActivity() as CameraActivity).showPdf
        )
    }

    /**
     * Finishes the whole host activity, not just this fragment.
     */
    override fun hideLoading() {
        getBaseActivity().finish()
    }

    override fun setupToolbarListeners() {
        super.setupToolbarListeners()
        requireView().findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(au.com.dortelio.smartplayel.R.string.title_gallery)
        requireView().findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_left).setImageResource(au.com.dortelio.smartplayel.R.drawable.ic_action_close)
        requireView().findViewById<AppCompatImageButton>(ViewIds.toolbar_btn_right).setImageResource(au.com.dortelio.smartplayel.R.drawable.ic_action_forward)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the single Uri in data.data and every Uri in clipData are added, which covers
        // single and multiple picks.
        if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            val fileUri: Uri? = data?.data
            fileUri?.let {
                addMediaFromUri(it)
            }

            if (null != data) { // checking multiple selection or not
                data.clipData?.let {
                    for (i in 0 until it.itemCount) {
                        val returnUri = it.getItemAt(i).uri
                        addMediaFromUri(returnUri)
                    }
                }
            }
        }
    }

    // Builds a MediaEntity from the picked Uri and adds it to the selection and the adapter
    private fun addMediaFromUri(uri: Uri) {
        // Keeps read access to the Uri across restarts; the content resolver throws
        // SecurityException if the Uri does not offer a persistable grant.
        activity?.run {
            this.contentResolver?.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }

        val projection = arrayOf(
            OpenableColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            OpenableColumns.SIZE
        )
        val cursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context?.contentResolver?.query(uri, projection, null, null)
        } else {
            // The Bundle-based query overload needs API 26
            context?.contentResolver?.query(uri, projection, null, null, null)
        }

        cursor?.let {
            val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
            // Only the first row is read, and an empty cursor adds nothing but is still closed
            // below.
            if (it.moveToFirst()) {
                val mediaEntity = MediaEntity().apply {
                    title = it.getString(nameIndex)
                    size = it.getLong(sizeIndex)
                    this.data = uri.toString()
                    isFromGallery = true
                    mediaType = AppUtils.getMediaType(title)
                    thumbnail = uri.toString()
                    isSelected = true
                    // The extension comes from the resolver's MIME type, while mediaType is
                    // derived from the display name.
                    extension = MimeTypeMap.getSingleton()
                        .getExtensionFromMimeType(context?.contentResolver?.getType(uri))
                }
                // selectedMedia always receives the entity, while the adapter list gets it only
                // when no item has the same data string.
                selectedMedia.add(0, mediaEntity)

                val items = mAdapter.items
                if (items == null || !items.any { item -> item.data == mediaEntity.data }) {
                    // A null or empty adapter list is replaced with a fresh mutable list, so the
                    // cast and prepend below do not fail.
                    if (mAdapter.items.isNullOrEmpty())
                        mAdapter.items = arrayListOf()

                    (mAdapter.items as MutableList<MediaEntity>).add(0, mediaEntity)
                    mAdapter.notifyDataSetChanged()
                }
            }
            it.close()
        }
    }

}
