/*
 * Hosts a capture screen that switches between camera, gallery and audio fragments through four
 * mode buttons, and returns picked media to its caller. Intent extras are read into flags in
 * getLayoutResId, and onInitialize uses them to hide buttons and preselect a mode. It then checks
 * runtime permissions and either creates the fragments directly or waits for
 * onRequestPermissionsResult to do so. A click on a mode button reaches onModeSelected, which
 * moves the selection and calls onSelectedChanged; that method then shows one fragment and, for
 * photo or video, reopens the camera.
 */
package au.com.dortelio.ui.camera;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import au.com.dortelio.entity.MediaEntity;
import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.CustomImageButton;
import au.com.dortelio.ui.view.CustomTextView;
import app.api.BaseFragment;
import app.camera.AudioFragment;
import app.camera.CameraActionClickListener;
import app.camera.CameraFragment;
import app.camera.CameraLayoutListener;
import app.camera.CameraViewClickListener;
import gallery.GalleryFragment;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import app.resources.ViewIds;
import app.tasks.DispatchRunnable;
import app.childcare.api.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CameraActivity extends BaseActivity {

    public static final int NO_FLAG = 0x00;
    public static final int CAMERA_FLAG = NO_FLAG;

    public View selectedButton;
    public AudioFragment audioFragment;
    public CameraFragment cameraFragment;
    public GalleryFragment galleryFragment;

    public boolean showVideo;
    public boolean returnResult;
    public boolean showAudio;
    public boolean isFromInjury;
    public boolean showPdf;
    public List<MediaEntity> selectedMedia;
    /**
     * Backs findCachedViewById, keyed by view id; the LinkedHashMap keeps entries in insertion
     * order.
     */
    public Map<Integer, View> viewCache17 = new LinkedHashMap<>();

    // Looks a view up by id once and keeps it for later calls
    @Override
    public View findCachedViewById(int viewId) {
        Map<Integer, View> map = viewCache17;
        View view = map.get(viewId);
        if (view == null) {
            view = getDelegate().findViewById(viewId);
            // A missing view is not stored, so an id that is absent from the layout is looked up
            // again on every call.
            if (view != null) {
                map.put(viewId, view);
            }
        }
        return view;
    }

    @Override
    public int getLayoutResId() {
        // onInitialize reads these flags, so they must be set before it runs; any missing extra
        // reads as false.
        isFromInjury = getIntent().getBooleanExtra("intent_is_from_injury", false);
        showVideo = getIntent().getBooleanExtra("intent_camera_show_video", false);
        showPdf = getIntent().getBooleanExtra("intent_camera_show_pdf",false);
        showAudio = getIntent().getBooleanExtra("intent_camera_show_mp3", false);
        returnResult = getIntent().getBooleanExtra("intent_camera_return_result", false);
        return R.layout.activity_camera;
    }

    @Override
    public void onInitialize(Bundle savedInstanceState) {
       
        if (!showVideo) {
            ((CustomImageButton) findCachedViewById(ViewIds.camera_btn_video)).setVisibility(View.GONE);
        }
       

        if (!showAudio) {
            ((CustomImageButton) findCachedViewById(ViewIds.camera_btn_audio)).setVisibility(View.GONE);
        }
     
        // The cast is unchecked and the value is null when the caller passed no list.
        selectedMedia = (List<MediaEntity>) getIntent().getSerializableExtra("intent_camera_media_selected");

        // Picture mode is the default; only the first selected item decides otherwise.
        selectedButton = ((CustomImageButton) findCachedViewById(ViewIds.camera_btn_picture));

        if (selectedMedia != null && !selectedMedia.isEmpty()) {
            if (selectedMedia.get(0).isFromGallery()) {
                selectedButton = ((CustomImageButton) findCachedViewById(ViewIds.camera_btn_gallery));
            } else {
                // An item flagged as video is split by AppUtils' media type: "audio" selects the
                // audio button and anything else selects the video button. An item that is neither
                // from the gallery nor a video keeps picture mode.
                if (selectedMedia.get(0).isVideo()) {
                    if ("audio".equals(AppUtils.INSTANCE.getMediaType((selectedMedia.get(0).getData())))) {
                        selectedButton = ((CustomImageButton) findCachedViewById(ViewIds.camera_btn_audio));
                    } else {
                        selectedButton = ((CustomImageButton) findCachedViewById(ViewIds.camera_btn_video));
                    }
                }
            }
        }

        selectedButton.setSelected(true);


        ((CustomImageButton) findCachedViewById(ViewIds.camera_btn_audio)).setOnClickListener(new CameraViewClickListener(this, 0));
        ((CustomImageButton) findCachedViewById(ViewIds.camera_btn_video)).setOnClickListener(new CameraActionClickListener(this, 0));
        ((CustomImageButton) findCachedViewById(ViewIds.camera_btn_gallery)).setOnClickListener(new CameraViewClickListener(this, 1));
        ((CustomImageButton) findCachedViewById(ViewIds.camera_btn_picture)).setOnClickListener(new CameraActionClickListener(this, 1));


        int sdk = Build.VERSION.SDK_INT;
        String[] permissions;
        // ACCESS_MEDIA_LOCATION is only requested on Android Q and later.
        if (sdk >= Build.VERSION_CODES.Q) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION};
        } else {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        boolean granted = true;

        for (String permission : permissions) {
            // A result other than 0 counts as not granted, and one missing permission is enough to
            // request the whole set.
            if (ContextCompat.checkSelfPermission(this, permission) != 0) {
                granted = false;
                break;
            }
        }

        if (!granted) {
            // The fragments are then created only from onRequestPermissionsResult, once every
            // permission is granted.
            ActivityCompat.requestPermissions(this, permissions, 0x00);
        } else {
            showFragments(false);
        }
    }

    /**
     * Creates all three fragments on every call and adds them to their containers in one
     * transaction. Audio and gallery start hidden, and the camera stays visible unless isMoment is
     * true.
     */
    public final void showFragments(boolean isMoment) {
        showProgress();
        cameraFragment = new CameraFragment();
        audioFragment = new AudioFragment();
        boolean isSingle = isFromInjury;
        GalleryFragment fragment = new GalleryFragment();
        Bundle bundle = new Bundle();
        // The gallery runs in single-selection mode exactly when the screen was opened from an
        // injury flow.
        bundle.putBoolean("bundle_is_single", isSingle);
        fragment.setArguments(bundle);
        galleryFragment = fragment;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.camera_fm_audio, audioFragment, "Audio");
        fragmentTransaction.hide(audioFragment);
        fragmentTransaction.add(R.id.camera_fm_gallery, galleryFragment, "Gallery");
        fragmentTransaction.hide(galleryFragment);
        fragmentTransaction.add(R.id.camera_fm_camera, cameraFragment, "Camera");
        if (isMoment) {
            fragmentTransaction.hide(cameraFragment);
        }
        // commit() is asynchronous, so the fragments may not be attached when this method returns;
        // the runnable below is posted 100 ms later on the main looper.
        fragmentTransaction.commit();
        new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this), 100L);
    }

    /**
     * Clicking the current mode does nothing. The mode is also locked while the camera fragment
     * reports isPaused or the audio fragment is recording.
     */
    public final void onModeSelected(View modeView) {
        if (modeView.isSelected()) {
            return;
        }

        if (cameraFragment != null && cameraFragment.isPaused) {
            return;
        }
        if (audioFragment != null && audioFragment.isRecording) {
            return;
        }
        selectedButton.setSelected(false);
        modeView.setSelected(true);
        selectedButton = modeView;
        onSelectedChanged();
    }

    /**
     * Type 1 shows the gallery, 2 the camera and 3 audio, hiding the other two; any other value
     * commits an empty transaction. The fragment fields must already have been set by
     * showFragments.
     */
    public final void switchMode(int type) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        switch (type) {
            case 1:
                fragmentTransaction.hide(audioFragment);
                fragmentTransaction.hide(cameraFragment);
                showFragment(galleryFragment, fragmentTransaction);
                break;
            case 2:
                fragmentTransaction.hide(audioFragment);
                fragmentTransaction.hide(galleryFragment);
                showFragment(cameraFragment, fragmentTransaction);
                break;
            case 3:
                fragmentTransaction.hide(galleryFragment);
                fragmentTransaction.hide(cameraFragment);
                showFragment(audioFragment, fragmentTransaction);
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state is
        // saved, at the cost of that change possibly not being restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public final void showFragment(BaseFragment fragment, FragmentTransaction fragmentTransaction) {
        fragmentTransaction.show(fragment);
    }

    public final void onSelectedChanged() {

        switch (selectedButton.getId()) {

            // Picture and video share the camera fragment; the two are told apart only by
            // isVideoMode, taken from the video button's selected state.
            case R.id.camera_btn_picture:
            case R.id.camera_btn_video:
                switchMode(2);
                CameraFragment cameraFragment = this.cameraFragment;
                cameraFragment.isVideoMode = (((CustomImageButton) findCachedViewById(ViewIds.camera_btn_video)).isSelected());
                View timerView = cameraFragment.findCachedView(ViewIds.camera_tv_timer);
                if (cameraFragment.isVideoMode) {
                    TextView view = (CustomTextView) timerView;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                } else {
                    TextView view = (CustomTextView) timerView;
                    if (view != null) {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
                int num = Camera.getNumberOfCameras();
                int cameraIndex = 0x00;
                // With no camera, a toast is shown, but the camera is still released and reopened
                // before leaving.
                if (num <= 0) {
                    Toast.makeText(cameraFragment.requireContext(), cameraFragment.getString(R.string.err_can_not_open_camera), Toast.LENGTH_LONG).show();
                    cameraFragment.releaseCamera();
                    cameraFragment.openCamera();
                    break;
                }
                if (num == 1) {
                    ((ImageButton) cameraFragment.findCachedView(ViewIds.camera_btn_switch)).setVisibility(View.GONE);
                } else {
                    ((ImageButton) cameraFragment.findCachedView(ViewIds.camera_btn_switch)).setVisibility(View.VISIBLE);
                }
                // A cameraId of -1 means none has been chosen yet. The loop stops at the first
                // camera whose facing is 0 and otherwise ends on the last one. For example, with
                // num = 2 where camera 0 has facing 1 and camera 1 has facing 0, cameraId becomes
                // 0 and then 1.
                if (cameraFragment.cameraId == -1) {
                    Camera.CameraInfo info = new Camera.CameraInfo();
                    while (cameraIndex < num) {
                        Camera.getCameraInfo(cameraIndex++, info);
                        int facing = info.facing;
                        cameraFragment.cameraId = cameraIndex - 1;
                        if (facing == 0) {
                            break;
                        }
                    }
                }
                ((SurfaceView) cameraFragment.findCachedView(ViewIds.camera_surface_view)).getViewTreeObserver().addOnGlobalLayoutListener(new CameraLayoutListener(cameraFragment));
                ((SurfaceView) cameraFragment.findCachedView(ViewIds.camera_surface_view)).getHolder().setType(3);
                // Releasing before opening ensures that only one camera handle is held when the
                // mode is reselected.
                cameraFragment.releaseCamera();
                cameraFragment.openCamera();
                break;
            case R.id.camera_btn_gallery:
                switchMode(1);
                return;
            // Audio mode only swaps fragments; it then falls through to default and returns.
            case R.id.camera_btn_audio:
                switchMode(3);

            default:
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before showFragments runs, cameraFragment is null or not yet added, so nothing is
        // reopened.
        if (cameraFragment != null && cameraFragment.isAdded()) {
            cameraFragment.releaseCamera();
            cameraFragment.openCamera();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 108 is handled, and in both of its branches the activity
        // finishes with RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 108) {
            List<MediaEntity> entities = (List<MediaEntity>) (data == null ? null : data.getSerializableExtra("intent_injury_media"));
            if (entities != null && !entities.isEmpty() && !entities.get(0).isVideo()) {
                // A null list or a single existing video is replaced rather than extended. For
                // example, [video] plus returned [img1, img2] gives [img1, img2], while [imgA]
                // plus [imgB] gives [imgA, imgB].
                if (null == selectedMedia || (selectedMedia.size() == 1 && selectedMedia.get(0).isVideo())) {
                    selectedMedia = new ArrayList<>();
                }
                selectedMedia.addAll(entities);
                Intent intent = new Intent();
                intent.putExtra("intent_injury_media", (Serializable) selectedMedia);
                setResult(RESULT_OK, intent);
            } else {
                // When the returned list is empty or starts with a video, the caller's data is
                // passed back unchanged.
                setResult(RESULT_OK, data);
            }
            finish();
        }
    }

    @Override
    public void openReportListing() {
        this.galleryFragment.navigateToReports();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array (a cancelled request) finishes the activity, and so does any
        // single denied permission. The request code is not checked.
        boolean hasResults = false;
        int[] results = grantResults;
        int count = grantResults.length;
        if (!(count == 0)) {
            hasResults = true;
        }
        if (hasResults) {
            count = grantResults.length;
            for (int index = 0; index < count; ++index) {
                int result = results[index];
                if (result != 0) {
                    finish();
                    return;
                }
            }
            // The fragments are created only when every permission is granted, 200 ms later on the
            // main looper.
            new Handler(Looper.getMainLooper()).postDelayed(() -> showFragments(false), 200L);

        } else {
            finish();
        }

    }

}
