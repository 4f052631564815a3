/*
 * Collects media for an immunisation record and uploads it through FileUploadService. Media are
 * picked in CameraActivity under request code 108 and held by MediaAdapter in a four-column grid
 * with drag reordering. A blank add slot is kept at the end while the list is under its size
 * limit. Uploading needs a spinner entry other than the default one and at least one media item.
 * The loading dialog stays up until showUploadResult either finishes the activity on success or
 * shows an error.
 */
package au.com.dortelio.ui.immunisationrecord;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.camera.CameraActivity;
import au.com.dortelio.ui.view.CustomTextView;

import app.editmedia.MediaAdapter;
import app.upload2.UploadDismissListener;
import app.upload2.UploadPresenter;
import app.upload2.UploadProgressListener;
import app.upload2.UploadView;
import listener.ItemClickListener;
import loadingdialog.LoadingDialogFragment;
import app.childcare.api.PrefsStore;
import app.itemtouch.ItemTouchCallback;
import app.itemtouch.ItemDragListener;
import app.upload.UploadResultReceiver;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ImmunisationRecordActivity extends
        BaseViewModelActivity<UploadView, UploadPresenter>
        implements UploadView, ItemClickListener,
        ItemDragListener {
    /**
     * Created in onInitialize; refreshMediaList, onActivityResult and onItemClick all dereference
     * it, so none of them may run before that.
     */
    public MediaAdapter mediaAdapter;
    public ItemTouchHelper itemTouchHelper;
    public static final int ZERO_INT = 0;
    public boolean canUpload;
    /**
     * One dialog instance is reused for every upload, and showProgress checks isAdded so that a
     * second call does not show it twice.
     */
    public LoadingDialogFragment loadingDialog = new LoadingDialogFragment();
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public View findCachedViewById(int i) {
        // Misses that return null are not stored, so they are retried on later calls.
        Map<Integer, View> map = viewCache;
        View view = map.get(i);
        if (view == null) {
            view = getDelegate().findViewById(i);
            if (view != null) {
                map.put(i, view);
            }
        }
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_immunisation_record;
    }

    @Override
    public void hideProgress() {
        // Any exception from dismiss is swallowed, so this can be called whatever state the dialog
        // is in.
        try {
            loadingDialog.dismiss();
        } catch (Exception unused) {
        }
    }

    @Override
    public void onInitialize(Bundle bundle) {
        super.onInitialize(bundle);
        this.presenter.attachView(this);
        this.loadingDialog.dismissListener = new UploadDismissListener(this);
        Spinner spinner = (Spinner) findCachedViewById(R.id.immunisation_spn_time);
        String[] stringArray = getResources()
                .getStringArray(R.array.immunisationTime);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                R.layout.item_spn_immunisation, stringArray);
        spinner.setAdapter(arrayAdapter);
        // Tints the spinner's background drawable with colorPrimary; SRC_ATOP keeps the drawable's
        // shape and replaces its colour.
        spinner.getBackground().setColorFilter(
                new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorPrimary),
                        PorterDuff.Mode.SRC_ATOP));
        // Four media tiles per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(
                this, 4);
        ((RecyclerView) findCachedViewById(R.id.immunisation_recycler_view))
                .setLayoutManager(gridLayoutManager);

        mediaAdapter = new MediaAdapter(this);
        ((RecyclerView) findCachedViewById(R.id.immunisation_recycler_view))
                .setAdapter(mediaAdapter);
        // Lets items be dragged to reorder; startItemDrag starts the drag for a given holder.
        itemTouchHelper = new ItemTouchHelper(
                new ItemTouchCallback(mediaAdapter));
        itemTouchHelper
                .attachToRecyclerView((RecyclerView) findCachedViewById(R.id.immunisation_recycler_view));
        // Starts from an empty list, so the grid first shows only the one blank slot.
        refreshMediaList(null);
    }

    @Override
    public void openReportListing() {
        // While the spinner still shows the default entry, this does nothing and shows no message.
        if (!((Spinner) findCachedViewById(R.id.immunisation_spn_time)).getSelectedItem()
                .toString()
                .equals(getString(R.string.item_spn_default))) {
            this.canUpload = false;
            ArrayList<MediaEntity> mediaWithThumbnails = this.mediaAdapter
                    .getMediaWithThumbnails();
            // An empty selection stops here with an error before the dialog is shown, so no
            // progress dialog is left open.
            if (mediaWithThumbnails.size() < 1) {
                showMessage(R.string.err_immunisation_select);
                return;
            }
            showProgress();
            UploadProgressListener uploadProgressListener = new UploadProgressListener(
                    this);
            // The child id comes from the launching intent and is forwarded as the upload ids. It
            // is null when the extra is absent.
            String stringExtra = getIntent()
                    .getStringExtra("intent_injury_child");
            new DecimalFormat("#.##");
            // The static cancel flag is shared with the service and is cleared before each new
            // start.
            FileUploadService.cancelled = false;
            // A Handler made with no arguments binds to this thread's Looper, so results sent to
            // the receiver are handled back on the UI thread by uploadProgressListener.
            UploadResultReceiver uploadResultReceiver = new UploadResultReceiver(
                    new Handler());
            // The listener is set before the receiver goes into the intent, so it is in place
            // before the service starts.
            uploadResultReceiver.listener = uploadProgressListener;
            Intent intent = new Intent(this,
                    FileUploadService.class);
            intent.putExtra("intent_upload_service_ids",
                    stringExtra);
            intent.putExtra("intent_upload_service_sub_folder", "");
            intent.putExtra("intent_upload_service_receiver",
                    uploadResultReceiver);
            intent.putExtra("intent_upload_service_medias",
                    mediaWithThumbnails);
            intent.putExtra("intent_upload_service_need_alias", true);
            startService(intent);
        }
    }

    /**
     * Mutates the given list in place. With the gallery feature off, 3 items are under the limit
     * of 10, so a blank entry is added and 4 tiles show, while 10 items get no blank slot. With
     * the feature on, the limit is 20. If PrefsStore has no preferences yet, the feature counts as
     * off.
     */
    public final void refreshMediaList(List<MediaEntity> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        int size = list.size();
        SharedPreferences preferences = PrefsStore.sharedPreferences;
        boolean gallery20 = false;
        if (preferences != null) {
            gallery20 = preferences.getBoolean("PREF_CONFIG_FEATURE_GALLERY_20", false);
        }
        // Append an empty entry while the list is below the gallery limit
        if (size < (gallery20 ? 20 : 10)) {
            list.add(new MediaEntity());
        }
        MediaAdapter mediaAdapter = this.mediaAdapter;
        // The whole grid is rebound, since no finer change notification is sent.
        mediaAdapter.setItems(list);
        mediaAdapter.notifyDataSetChanged();
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((CustomTextView) findCachedViewById(R.id.toolbar_txt_title))
                .setText(R.string.immunisation_record);
        ((AppCompatImageButton) findCachedViewById(R.id.toolbar_btn_left))
                .setImageResource(R.drawable.ic_action_back);
        ((AppCompatImageButton) findCachedViewById(R.id.toolbar_btn_right))
                .setImageResource(R.drawable.ic_action_send);
    }

    @Override
    public void showProgress() {
        if (!this.loadingDialog.isAdded()) {
            this.loadingDialog.show(getSupportFragmentManager(),
                    "");
        }
    }

    @Override
    public Class<UploadPresenter> getViewModelClass() {
        return UploadPresenter.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // A cancelled camera pick adds an empty entry to the list
        // returned by getMediaWithThumbnails.
        if (i2 != Activity.RESULT_OK) {
            if (i == 108) {
                this.mediaAdapter.getMediaWithThumbnails()
                        .add(new MediaEntity());
            }
        } else if (i == 108) {
            // On RESULT_OK the camera's list replaces the adapter content. A missing intent or
            // extra becomes an empty list, which leaves only the blank slot. The cast is
            // unchecked, so an extra that is not a list fails here.
            refreshMediaList((List<MediaEntity>) (
                    intent == null ? null
                            : intent.getSerializableExtra("intent_injury_media")));
        }
    }

    @Override
    public void showUploadResult(boolean z) {
        // The dialog closes first in both cases. On failure the screen and its selection stay as
        // they were, and sending can be tried again.
        hideProgress();
        if (z) {
            showMessage(R.string.msg_immunisation_added);
            finish();
            return;
        }
        showMessage(R.string.err_immunisation_failed);
    }

    @Override
    public void onItemClick(Object obj, View view, int i) {
        // Only a tile's add button opens the picker; clicks anywhere else on a tile are ignored
        // here.
        if (view.getId() == R.id.item_edit_media_btn_add) {
            ArrayList<MediaEntity> mediaWithThumbnails = this.mediaAdapter
                    .getMediaWithThumbnails();
            // The current selection is passed to the camera screen. show_pdf is set to true and
            // show_video and show_mp3 to false, and the result comes back under request code 108.
            Intent intent = new Intent(this, CameraActivity.class);
            intent.putExtra("intent_camera_show_video", false);
            intent.putExtra("intent_camera_show_pdf", true);
            intent.putExtra("intent_camera_show_mp3", false);
            intent.putExtra(
                    "intent_camera_return_result", true);
            intent.putExtra("intent_is_from_injury", false);
            intent.putExtra("intent_camera_media_selected",
                    mediaWithThumbnails);
            startActivityForResult(intent, 108);
        }
    }

    @Override
    public void startItemDrag(RecyclerView.ViewHolder viewHolder) {
        // Relies on itemTouchHelper having been attached to the grid in onInitialize; before that
        // it is null.
        this.itemTouchHelper.startDrag(viewHolder);
    }
}
