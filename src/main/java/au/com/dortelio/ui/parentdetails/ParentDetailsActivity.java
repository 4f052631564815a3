/*
 * Shows and edits the signed-in parent's details. onInitialize wires click handlers on the
 * date-of-birth field and the photo, shows progress and loads the user through api2 on the io
 * scheduler, with results delivered on the main thread; showUser then fills the form. A photo
 * picked through onActivityResult is kept in medias. openReportListing either uploads that photo
 * and submits with its URL, or submits with an empty URL. submitDetails builds the JSON request
 * from the trimmed fields and the stored ids and sends updateParentDetails.
 */
package au.com.dortelio.ui.parentdetails;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageButton;


import au.com.dortelio.entity.BaseEntity;
import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.entity.UserEntity;
import au.com.dortelio.mvvm.base.BaseViewModelActivity;
import au.com.dortelio.services.FileUploadService;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomEditText;
import au.com.dortelio.ui.view.CustomTextView;
import au.com.dortelio.ui.view.ScalingImageView;

import app.quasadex.DispatchClickListener;

import client.ApiClient;

import com.google.gson.JsonObject;

import app.api.ClickHandler;
import app.api.EditTextHelper;
import app.api.NestedJsonHelper;

import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.attendance.AttendanceJson;
import app.attendance.JsonParams;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import api.ApiService2;

import app.upload.UploadResultReceiver;

import app.employee.FailureCallback;
import app.employee.ResultCallback;
import app.employee.UserDetailsPresenter;
import app.employee.UserDetailsView;

import app.childcare.api.AppUtils;
import app.childcare.api.MediaUploader;
import app.childcare.api.PrefsStore;

public final class ParentDetailsActivity extends BaseViewModelActivity<UserDetailsView, UserDetailsPresenter> implements UserDetailsView {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Photo picked in onActivityResult; it is replaced there, not appended to. An empty list means
     * no new photo, and openReportListing then skips the upload.
     */
    public ArrayList<MediaEntity> medias;
    public Map<Integer, View> cachedViews;

    public ParentDetailsActivity() {
        this.medias = new ArrayList<MediaEntity>();
        this.cachedViews = new LinkedHashMap<Integer, View>();
    }

    @Override
    public View findCachedViewById(final int id) {
        final Map<Integer, View> mCachedViews = this.cachedViews;
        View view;
        if ((view = mCachedViews.get(id)) == null) {
            if ((view = this.getDelegate().findViewById(id)) == null) {
                return null;
            }
            mCachedViews.put(id, view);
        }
        return view;
    }

    @Override
    public void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        // Attaches this activity before the presenter's view field is read for showProgress.
        attachView(this);
        ((CustomEditText) findCachedViewById(ViewIds.parent_details_edt_dob)).setOnClickListener(new ClickHandler(this));
        ((ScalingImageView) findCachedViewById(ViewIds.parent_details_imv_photo)).setOnClickListener(new DispatchClickListener(this));
        final UserDetailsPresenter mViewModel = this.getViewModel();
        final UserDetailsView mUserDetailsView = (UserDetailsView)mViewModel.view;
        if (mUserDetailsView != null) {
            mUserDetailsView.showProgress();
        }
        final ApiService2 mApi = new ApiClient().api2;
        String mCentreId = null;
        final SharedPreferences mSharedPreferences = PrefsStore.sharedPreferences;
        if (mSharedPreferences == null || (mCentreId = mSharedPreferences.getString("pref_centre_id", "")) == null) {
            mCentreId = "";
        }
        String mUserId = null;
        final SharedPreferences mSharedPreferences2 = PrefsStore.sharedPreferences;
        if (mSharedPreferences2 == null || (mUserId = mSharedPreferences2.getString("pref_user_id", "")) == null) {
            mUserId = "";
        }
        String mToken = "";
        final SharedPreferences mSharedPreferences3 = PrefsStore.sharedPreferences;
        if (mSharedPreferences3 != null) {
            final String str;
            mToken = ((str = mSharedPreferences3.getString("pref_user_tkn", "")) != null) ? str : "";
        }
        // subscribeOn moves the request to the io scheduler and observeOn returns results to the
        // main thread for UI work. Both callbacks get 1 here, against 0 for the update in
        // submitDetails.
        mApi.getUserDetails(mCentreId, mUserId, mToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultCallback(mViewModel, 1), new FailureCallback(mViewModel, 1));
    }

    /**
     * mediaUrl is the uploaded photo's URL, or "" when no new photo was chosen (see
     * openReportListing).
     */
    public final void submitDetails(final String mediaUrl) {
        final String mEmail = EditTextHelper.getTrimmedText((CustomEditText)findCachedViewById(ViewIds.parent_details_edt_email));
        final String mAddress = EditTextHelper.getTrimmedText((CustomEditText)findCachedViewById(ViewIds.parent_details_edt_address));
        final String mSuburb = EditTextHelper.getTrimmedText((CustomEditText)findCachedViewById(ViewIds.parent_details_edt_suburb));
        final String mState = EditTextHelper.getTrimmedText((CustomEditText)findCachedViewById(ViewIds.parent_details_edt_state));
        final String mPostcode = EditTextHelper.getTrimmedText((CustomEditText)findCachedViewById(ViewIds.parent_details_edt_postcode));
        final String mPhone = EditTextHelper.getTrimmedText((CustomEditText)findCachedViewById(ViewIds.parent_details_edt_phone));
        final String mWorkPhone = EditTextHelper.getTrimmedText((CustomEditText)findCachedViewById(ViewIds.parent_details_edt_work_phone));
        final String mHomePhone = EditTextHelper.getTrimmedText((CustomEditText)findCachedViewById(ViewIds.parent_details_edt_home_phone));
        final String mCrn = EditTextHelper.getTrimmedText((CustomEditText)findCachedViewById(ViewIds.parent_details_edt_crn));
        final String mDob = EditTextHelper.getTrimmedText((CustomEditText)findCachedViewById(ViewIds.parent_details_edt_dob));
        final UserDetailsPresenter mViewModel = this.getViewModel();
        // The order here is relied on by the indexes 0 to 10 used in the addProperty calls below;
        // reordering one side without the other sends values under the wrong keys.
        final String[] mParams = { mEmail, mAddress, mSuburb, mState, mPostcode, mPhone, mWorkPhone, mHomePhone, mCrn, mDob, mediaUrl };
        String mUserId = null;
        final JsonObject mRequest = JsonParams.create("pref_user_id", "preName", "", "defaultValue");
        final SharedPreferences mSharedPreferences = PrefsStore.sharedPreferences;
        if (mSharedPreferences == null || (mUserId = mSharedPreferences.getString("pref_user_id", "")) == null) {
            mUserId = "";
        }
        String mToken = null;
        AttendanceJson.addStoredProperty(mRequest, "Id", mUserId, "pref_user_tkn", "preName", "", "defaultValue");
        final SharedPreferences mSharedPreferences2 = PrefsStore.sharedPreferences;
        // A missing store or a null stored value falls back to "", as for the user id above.
        if (mSharedPreferences2 == null || (mToken = mSharedPreferences2.getString("pref_user_tkn", "")) == null) {
            mToken = "";
        }
        String mCentreId = "";
        AttendanceJson.addStoredProperty(mRequest, "Token", mToken, "pref_centre_id", "preName", "", "defaultValue");
        final SharedPreferences mSharedPreferences3 = PrefsStore.sharedPreferences;
        if (mSharedPreferences3 != null) {
            final String str;
            mCentreId = ((str = mSharedPreferences3.getString("pref_centre_id", "")) != null) ? str : "";
        }
        // CentreId goes on the request as a plain property; a missing store leaves it at "".
        mRequest.addProperty("CentreId", mCentreId);
        mRequest.addProperty("Email", mParams[0]);
        mRequest.addProperty("Address", mParams[1]);
        mRequest.addProperty("Suburb", mParams[2]);
        mRequest.addProperty("State", mParams[3]);
        mRequest.addProperty("Postcode", mParams[4]);
        mRequest.addProperty("Phone", mParams[5]);
        mRequest.addProperty("WorkPhone", mParams[6]);
        mRequest.addProperty("HomePhone", mParams[7]);
        mRequest.addProperty("Crn", mParams[8]);
        mRequest.addProperty("Dob", mParams[9]);
        final JsonObject mRequestBody = NestedJsonHelper.buildNestedObject(mRequest, "PhotoId", mParams[10], "parent", mRequest);
        final ApiService2 mApi = new ApiClient().api2;
        // Update call; the 0 passed to both callbacks sets it apart from the load call with 1.
        mApi.updateParentDetails(mRequestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultCallback(mViewModel, 0), new FailureCallback(mViewModel, 0));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_parent_details;
    }

    @Override
    public void openReportListing() {
        // Upload the selected photo first, then submit the details with its URL
        if (!this.medias.isEmpty()) {
            // Handles the upload result on the listener's callback. A null bundle shows the
            // failure message without hiding progress.
            final UploadResultReceiver.ResultListener mResultListener = new UploadResultReceiver.ResultListener() {
                @Override
                public void onResult(final int resultCode, final Bundle resultData) {
                    if (resultData == null) {
                        ParentDetailsActivity.this.showMessage(R.string.injury_report_media_fails);
                        return;
                    }
                    // Only result code 201 is acted on; any other code leaves the screen as it is.
                    if (resultCode == 201) {
                        if (resultData.getBoolean("intent_upload_service_success")) {
                            // A cancelled upload hides progress and sends nothing, even though the
                            // upload reported success.
                            if (FileUploadService.cancelled) {
                                ParentDetailsActivity.this.hideProgress();
                                return;
                            }
                            final String mMediaUrl = resultData.getString("intent_upload_service_media_url");
                            // Submits the form only after a successful upload, so the request
                            // carries the new photo's URL.
                            ParentDetailsActivity.this.submitDetails(mMediaUrl);
                        }
                        else {
                            ParentDetailsActivity.this.showMessage(R.string.injury_report_media_fails);
                            ParentDetailsActivity.this.hideProgress();
                        }
                    }
                }
            };
            // Progress is shown before the upload starts; it is hidden in the failure and cancel
            // branches.
            this.showProgress();
            MediaUploader.startUploadWithDefaults(new MediaUploader(), this, this.medias, mResultListener, null, "parent", false, 40);
        }
        else {
            this.submitDetails("");
        }
    }

    @Override
    public void setupToolbar() {
        super.setupToolbar();
        ((AppCompatImageButton)this.findCachedViewById(ViewIds.toolbar_btn_left)).setImageResource(R.drawable.ic_action_back);
        ((CustomTextView)this.findCachedViewById(ViewIds.toolbar_txt_title)).setText(R.string.manage_my_details);
        ((AppCompatImageButton)this.findCachedViewById(ViewIds.toolbar_btn_right)).setImageResource(R.drawable.ic_action_send);
    }

    @Override
    public Class<UserDetailsPresenter> getViewModelClass() {
        // 16 is WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, so the window resizes when
        // the keyboard opens. It is set each time this method is called.
        this.getWindow().setSoftInputMode(16);
        return UserDetailsPresenter.class;
    }

    @Override
    public void onActivityResult(final int mRequestCode, final int mResultCode, final Intent mData) {
        super.onActivityResult(mRequestCode, mResultCode, mData);
        // Only an OK result for request 108 is handled; anything else leaves the
        // current photo as it is.
        if (mResultCode == RESULT_OK && mRequestCode == 108) {
            // A null intent gives a null list, which is treated below like an empty one.
            final ArrayList<MediaEntity> mMedia = (ArrayList<MediaEntity>)((mData == null) ? null : mData.getSerializableExtra("intent_injury_media"));
            boolean result = false;
            // result ends true when the list is null or empty and false otherwise. For example,
            // one picked item gives false, and a null list gives true.
            Label_0072: {
                if (mMedia != null) {
                    if (!mMedia.isEmpty()) {
                        result = false;
                        break Label_0072;
                    }
                }
                result = true;
            }
            // A non-empty pick replaces medias and shows the first item's thumbnail with
            // FIT_CENTER scaling.
            if (!result) {
                this.medias = mMedia;
                final ScalingImageView mImageView = (ScalingImageView)this.findCachedViewById(ViewIds.parent_details_imv_photo);
                mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                final AppUtils mAppUtils = AppUtils.INSTANCE;
                final ScalingImageView mImageView2 = (ScalingImageView)this.findCachedViewById(ViewIds.parent_details_imv_photo);
                mAppUtils.loadMediaThumbnail(this, mImageView2, (MediaEntity)this.medias.get(0), true, false);
            }
            else {
                // Resets to an empty list so openReportListing submits "" instead of a stale
                // photo, and restores the add-photo placeholder with CENTER scaling.
                this.medias = new ArrayList<MediaEntity>();
                final ScalingImageView mImageView3 = (ScalingImageView)this.findCachedViewById(ViewIds.parent_details_imv_photo);
                mImageView3.setImageResource(R.drawable.ic_market_add);
                final ScalingImageView mImageView4 = (ScalingImageView)this.findCachedViewById(ViewIds.parent_details_imv_photo);
                mImageView4.setScaleType(ImageView.ScaleType.CENTER);
            }
        }
    }

    @Override
    public void showUser(final UserEntity data) {
        // A null user closes the screen instead of showing an empty form.
        if (data == null) {
            this.finish();
            return;
        }
        final EditText mEdtEmail = (CustomEditText)this.findCachedViewById(ViewIds.parent_details_edt_email);
        mEdtEmail.setText(data.getEmailAddress());
        final EditText mEdtAddress = (CustomEditText)this.findCachedViewById(ViewIds.parent_details_edt_address);
        mEdtAddress.setText(data.getAddress());
        final EditText mSuburb = (CustomEditText)this.findCachedViewById(ViewIds.parent_details_edt_suburb);
        mSuburb.setText(data.getSuburb());
        final EditText mState = (CustomEditText)this.findCachedViewById(ViewIds.parent_details_edt_state);
        mState.setText(data.getState());
        final EditText mPostcode = (CustomEditText)this.findCachedViewById(ViewIds.parent_details_edt_postcode);
        mPostcode.setText(data.getPostCode());
        final EditText mPhone = (CustomEditText)this.findCachedViewById(ViewIds.parent_details_edt_phone);
        mPhone.setText(data.getPhone());
        final EditText mWorkPhone = (CustomEditText)this.findCachedViewById(ViewIds.parent_details_edt_work_phone);
        mWorkPhone.setText(data.getWorkPhone());
        final EditText mHomePhone = (CustomEditText)this.findCachedViewById(ViewIds.parent_details_edt_home_phone);
        mHomePhone.setText(data.getHomePhone());
        final EditText mCrn = (CustomEditText)this.findCachedViewById(ViewIds.parent_details_edt_crn);
        mCrn.setText(data.getCrn());
        // The date of birth is shown as yyyy-MM-dd, and a null date clears the field.
        final BaseEntity.DateEntity mDob = (BaseEntity.DateEntity)data.getDob();
        ((CustomEditText)this.findCachedViewById(ViewIds.parent_details_edt_dob)).setText((mDob == null) ? null : mDob.getDateString("yyyy-MM-dd"));
        final CharSequence mPhotoId = data.getPhotoId();
        // The stored photo is only loaded when PhotoId is non-empty. Otherwise the image view
        // keeps its current image.
        if (!(mPhotoId == null || mPhotoId.length() == 0)) {
            final ScalingImageView mImageView = (ScalingImageView)this.findCachedViewById(ViewIds.parent_details_imv_photo);
            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            final AppUtils mAppUtils = AppUtils.INSTANCE;
            final ParentDetailsActivity mActivity = this;
            final ScalingImageView mImageView2 = (ScalingImageView)this.findCachedViewById(ViewIds.parent_details_imv_photo);
            mAppUtils.loadImageWithHolder(mActivity, mImageView2, data.getPhotoId(), 0);
        }
    }
}
