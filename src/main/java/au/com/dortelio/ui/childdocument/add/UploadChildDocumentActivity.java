/*
 * Lets the user give a document a title, attach media and upload it. Media comes back as a whole
 * list through onActivityResult, and updateMediaPreview draws a thumbnail of its first item, or an
 * add icon when the list is empty. openReportListing checks the title and the attachment, shows
 * loadingDialog and starts a MediaUploader with an UploadCallback built on this activity.
 * showUploadResult then dismisses the dialog and either closes the screen or reports the failure.
 * The presenter is attached to this view in onInitialize, before any listener is wired.
 */
package au.com.dortelio.ui.childdocument.add;

import android.app.Activity;
import app.childdocument.AttachClickListener;
import app.childdocument.ChildDocumentPresenter;
import app.childdocument.ChildDocumentView;
import app.childdocument.ClearTimeClickListener;
import app.childdocument.UploadCallback;
import app.childcare.api.AppUtils;
import app.childcare.api.MediaUploader;
import app.resources.ViewIds;
import loadingdialog.LoadingDialogFragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomImageButton;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.RectangleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UploadChildDocumentActivity extends BaseViewModelActivity<ChildDocumentView, ChildDocumentPresenter> implements ChildDocumentView {
    public static final int NO_POSITION = 0;
    /**
     * Created once with the activity and reused for every upload attempt, so each show in
     * openReportListing pairs with the dismiss in showUploadResult.
     */
    public final LoadingDialogFragment loadingDialog;
    /**
     * Starts empty. An OK result replaces it rather than adding to it; all of it is uploaded, and
     * only its first element is previewed.
     */
    public ArrayList<MediaEntity> medias;
    public Map<Integer, View> viewCache;

    public UploadChildDocumentActivity() {
        this.medias = new ArrayList<>();
        this.viewCache = new LinkedHashMap<>();
        this.loadingDialog = new LoadingDialogFragment();
    }

    @Override
    public View findCachedViewById(int id) {
        Map<Integer, View> map = this.viewCache;
        View view = map.get(id);
        if (view == null) {
            view = getDelegate().findViewById(id);
            if (view == null) {
                view = null;
            } else {
                map.put(id, view);
            }
        }
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_upload_child_document;
    }

    @Override
    public void onInitialize(Bundle bundle) {
        super.onInitialize(bundle);
        this.presenter.attachView(this);
        ((RectangleImageView)this.findCachedViewById(ViewIds.upload_child_document_imv_media)).aspectRatio = 0.6F;
        ((CustomEditText)this.findCachedViewById(ViewIds.upload_child_document_tv_time)).setOnClickListener(new AttachClickListener(this, 0));
        ((CustomEditText)this.findCachedViewById(ViewIds.upload_child_document_tv_time)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The clear-time button shows only while the time field holds text: null or empty
                // text gives 1 in the inner test and so GONE, while any non-empty text gives 0 and
                // so VISIBLE.
                int visibility = (editable != null && editable.length() != 0 ? 0 : 1) != 0 ? View.GONE : View.VISIBLE;
                ((ImageButton)UploadChildDocumentActivity.this.findCachedViewById(ViewIds.upload_child_document_btn_clear_time)).setVisibility(visibility);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        ((ImageButton)this.findCachedViewById(ViewIds.upload_child_document_btn_clear_time)).setOnClickListener(new ClearTimeClickListener(this, 0));
        ((RectangleImageView)this.findCachedViewById(ViewIds.upload_child_document_imv_media)).setOnClickListener(new AttachClickListener(this, 1));
        ((CustomImageButton)this.findCachedViewById(ViewIds.upload_child_document_btn_clear)).setOnClickListener(new ClearTimeClickListener(this, 1));
    }

    @Override
    public void openReportListing() {
        // A title that fails the required check stops here, before the attachment is checked or
        // anything is shown.
        if (!AppUtils.INSTANCE.validateRequired(((CustomEditText)this.findCachedViewById(ViewIds.upload_child_document_tv_title)))) {
            return;
        } else if (this.medias.isEmpty()) {
            // With no media attached, nothing is uploaded and the dialog is never shown.
            this.showMessage(R.string.please_attach_file);
            return;
        } else {
            // The dialog shown here is dismissed in showUploadResult, which the upload result is
            // expected to reach.
            this.loadingDialog.show(this.getSupportFragmentManager(), "");
            // mask 32 leaves the sixth argument at its default value
            MediaUploader.startUploadWithDefaults(new MediaUploader(), this, this.medias, new UploadCallback(this), "", "childrendocuments", false, 32);
            return;
        }
    }

    @Override
    public void showUploadResult(boolean z) {
        // An exception from dismissing the dialog is ignored, so the message and the finish below
        // still run.
        try {
            this.loadingDialog.dismiss();
        } catch (Exception e) {
        }
        // On success the screen closes. On failure it stays open with medias intact, so
        // openReportListing can run again with the same list.
        if (z) {
            this.showMessage(R.string.document_uploaded);
            this.finish();
        } else {
            this.showMessage(R.string.upload_fails);
        }
    }

    @Override
    public void setupToolbar() {
        // The base toolbar is set up first, then its icons and title are overridden for this
        // screen.
        super.setupToolbar();
        ((AppCompatImageButton)findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_send);
        ((AppCompatImageButton)findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((CustomTextView)findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.upload_document);
    }

    @Override
    public Class<ChildDocumentPresenter> getViewModelClass() {
        return ChildDocumentPresenter.class;
    }

    /**
     * When nothing is attached, shows the add icon centred and hides the clear button. Otherwise
     * it shows the clear button and loads a cropped thumbnail of the first entry in medias.
     */
    public final void updateMediaPreview() {
        if (medias.isEmpty()) {
            ((CustomImageButton)findCachedViewById(ViewIds.upload_child_document_btn_clear)).setVisibility(View.GONE);
            ((RectangleImageView)findCachedViewById(ViewIds.upload_child_document_imv_media)).setImageResource(R.drawable.ic_market_add);
            ((RectangleImageView)findCachedViewById(ViewIds.upload_child_document_imv_media)).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return;
        }
        ((CustomImageButton)findCachedViewById(ViewIds.upload_child_document_btn_clear)).setVisibility(View.VISIBLE);
        ((RectangleImageView)findCachedViewById(ViewIds.upload_child_document_imv_media)).setScaleType(ImageView.ScaleType.CENTER_CROP);
        AppUtils appUtils = AppUtils.INSTANCE;
        RectangleImageView rectangleImageView = (RectangleImageView)findCachedViewById(ViewIds.upload_child_document_imv_media);
        MediaEntity mediaEntity = (MediaEntity)medias.get(0);
        appUtils.loadMediaThumbnail(this, rectangleImageView, mediaEntity, true, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other result codes leave both the list and the preview
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            // A null intent and a missing extra both yield null, which leaves the current list in
            // place, though the preview is still redrawn.
            Serializable serializableExtra = (data == null) ? null : data.getSerializableExtra("intent_injury_media");
            if (serializableExtra != null) {
                // The extra is cast unchecked, so it must hold MediaEntity items; any other
                // element type fails only when an element is read as MediaEntity.
                medias = (ArrayList<MediaEntity>)serializableExtra;
            }
            updateMediaPreview();
        }
    }
}
