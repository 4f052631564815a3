/*
 * Runs a camera screen on the legacy android.hardware.Camera API that either takes JPEG photos or
 * records MP4 video, depending on isVideoMode, and saves the result in the upload directory. After
 * capture it opens PreviewActivity with request code 108 and a MediaEntity pointing at the file.
 * openCamera opens cameraId, and setupCamera then computes rotations, picks a preview size with
 * findBestSize, resizes the surface with applySurfaceSize and starts the preview; in video mode it
 * also prepares the MediaRecorder through initVideoRecorder. After a photo or a camera switch,
 * releaseCamera runs first and restartPreviewDelayed then reopens the camera 100 ms later.
 * mainHandler holds recordTimeout, which ends a recording after 120 s and is removed on stop and
 * in onPause.
 */
package app.camera

import android.annotation.SuppressLint
import android.content.Intent
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.widget.RelativeLayout

import app.api.BaseFragment
import app.mvp.BaseView
import app.childcare.api.AppUtils
import app.childcare.api.MediaUploader

import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.smartplayel.R
import au.com.dortelio.ui.preview.PreviewActivity

import kotlinx.android.synthetic.main.fragment_camera.*

import java.io.File
import java.io.FileOutputStream
import java.text.DecimalFormat

class CameraFragment : BaseFragment(), Camera.PictureCallback, BaseView {

    /**
     * Target size for findBestSize and applySurfaceSize; while either is 0, applySurfaceSize keeps
     * the camera size unchanged.
     */
    @JvmField
    var viewWidth = 0
    @JvmField
    var viewHeight = 0

    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Removed from mainHandler on a camera switch and in onPause.
     */
    val timeoutTask: Runnable by lazy { CameraTimer(this) }
    /**
     * Presses the capture button in code; while recording, that press runs the stop branch. It is
     * posted 120 000 ms after a start, the same limit as setMaxDuration.
     */
    private val recordTimeout = Runnable { camera_btn_take?.performClick() }

    /**
     * Passed to Camera.open and Camera.getCameraInfo; the switch button toggles it between the
     * back and front facing constants, which are used directly as camera indices.
     */
    @JvmField
    var cameraId = -1

    @JvmField
    var isPaused = false
    @JvmField
    var isVideoMode: Boolean = false

    lateinit var mCamera: Camera
    @JvmField
    var mediaRecorder: MediaRecorder? = null

    var previewSizes: List<Camera.Size>? = null
    var videoSizes: List<Camera.Size>? = null
    var pictureSizes: List<Camera.Size>? = null


    /**
     * Doubles as the recording state: 0 means idle, so the next button press starts a recording,
     * and any other value means the press stops it.
     */
    @JvmField
    var recordStartMillis: Long = 0
    @JvmField
    var recordStopMillis: Long = 0
    /**
     * Set by initVideoRecorder before prepare and read when a recording stops, so it names the
     * file that the preview opens.
     */
    @JvmField
    var outputPath: String? = null

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        camera_btn_take.setOnClickListener { v ->
            when (v.id) {
                R.id.camera_btn_take -> {
                    when (isVideoMode) {
                        false -> mCamera.takePicture(null, null, this)
                        true -> try {
                            // false means a recording is running and this press stops it; true
                            // means this press starts one.
                            when (recordStartMillis == 0L) {
                                false -> {
                                    // The start time is cleared and the timeout removed before
                                    // stop() runs, so a stop() that throws still leaves the next
                                    // press starting a fresh recording.
                                    recordStopMillis = System.currentTimeMillis()
                                    recordStartMillis = 0L
                                    mainHandler.removeCallbacks(recordTimeout)
                                    mediaRecorder?.stop()
                                    mediaRecorder?.reset()
                                    mediaRecorder?.release()
                                    // Dropping the recorder makes the next start build and prepare
                                    // a new one in initVideoRecorder.
                                    mediaRecorder = null
                                    val entity = MediaEntity()
                                    entity.mediaType = "video"
                                    entity.data = outputPath
                                    entity.thumbnail = outputPath
                                    getBaseActivity().startActivityForResult(Intent(getBaseActivity(), PreviewActivity::class.java)
                                            .putExtra("intent_preview_media", entity)
                                            .putExtra("intent_preview_is_local", true)
                                            .putExtra("intent_preview_has_button", true), 108
                                    )
                                }
                                true -> {
                                    recordStartMillis = System.currentTimeMillis()
                                    // After a stop the recorder is null, so it is rebuilt here; on
                                    // the first start, setupCamera has usually prepared it
                                    // already.
                                    if (mediaRecorder == null)
                                        initVideoRecorder()
                                    mediaRecorder?.start()
                                    mainHandler.postDelayed(recordTimeout, 120_000)
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        // The open camera is released before cameraId changes, so the next Camera.open does not
        // hit a camera that is still held.
        camera_btn_switch?.setOnClickListener {
            releaseCamera()
            if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = Camera.CameraInfo.CAMERA_FACING_BACK
            } else {
                cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT
            }
            restartPreviewDelayed()
            mainHandler.removeCallbacks(timeoutTask)
        }
    }

    /**
     * Writes the JPEG bytes to a file named by the current milliseconds, then opens the preview
     * with the same extras and request code as a video.
     */
    override fun onPictureTaken(bytes: ByteArray, camera: Camera) {
        try {
            val fileName = "${System.currentTimeMillis()}.jpg"
            val fileFormat = DecimalFormat("#.##")
            val uploadDir = MediaUploader().getUploadDirectory(false, getBaseActivity())
            val photoDir = uploadDir?.path
            try {
                // Removes any existing file with the same name first; a failure here is ignored.
                File(photoDir, fileName).delete()
            } catch (e: Exception) {
                e.message
            }

            val fileUri = Uri.fromFile(File(photoDir, fileName))
            val fos = FileOutputStream(fileUri.path)
            fos.use { it.write(bytes) }

            val entity = MediaEntity()
            entity.mediaType = "image"
            entity.data = fileUri?.path
            entity.thumbnail = fileUri?.path

            getBaseActivity().startActivityForResult(Intent(getBaseActivity(), PreviewActivity::class.java)
                    .putExtra("intent_preview_media", entity)
                    .putExtra("intent_preview_is_local", true)
                    .putExtra("intent_preview_has_button", true), 108
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Runs even when saving fails, because the camera stops its preview after takePicture and
        // must be reopened.
        releaseCamera()
        restartPreviewDelayed()
    }

    // [0]: rotation for the saved media, [1]: rotation for the preview display
    fun computeRotation(): IntArray {
        // Converts the display rotation constant to degrees; any other value leaves 0.
        val windowRotation = getBaseActivity().windowManager.defaultDisplay.rotation
        var windowDegrees = 0
        when (windowRotation) {
            Surface.ROTATION_0 -> windowDegrees = 0
            Surface.ROTATION_90 -> windowDegrees = 90
            Surface.ROTATION_180 -> windowDegrees = 180
            Surface.ROTATION_270 -> windowDegrees = 270
        }
        val cameraInfo = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, cameraInfo)
        var displayRotate: Int
        var mediaRotate: Int
        when (cameraInfo.facing) {
            Camera.CameraInfo.CAMERA_FACING_FRONT -> {
                // Front cameras are mirrored, so the preview angle is inverted. Example:
                // orientation 270 and window 90 give (360 − 0) % 360 = 0 for display and (270 +
                // 360 + 90) % 360 = 0 for media.
                displayRotate = (cameraInfo.orientation + windowDegrees) % 360
                displayRotate = (360 - displayRotate) % 360
                mediaRotate = (cameraInfo.orientation + 360 + windowDegrees) % 360
            }
            else -> {
                // Back camera example: orientation 90 and window 90 give (90 + 360 − 90) % 360 = 0
                // for both angles.
                displayRotate = (cameraInfo.orientation + 360 - windowDegrees) % 360
                mediaRotate = (cameraInfo.orientation + 360 - windowDegrees) % 360
            }
        }
        val result = IntArray(2)
        result[0] = mediaRotate
        result[1] = displayRotate
        return result
    }

    fun restartPreviewDelayed() {
        // Each call creates a new Handler, so a pending reopen cannot be cancelled through
        // mainHandler.
        val handler = Handler(Looper.getMainLooper())
        // The camera is reopened 100 ms later on the main thread rather than synchronously.
        handler.postDelayed({ openCamera() }, 100)
    }

    /**
     * Fits the camera size to the view height while keeping its aspect, and falls back to the view
     * width if the result is too wide. Example: size 1280x720 in a 1000x1920 view gives width
     * 720·1920/1280 = 1080 > 1000, so the height becomes 1920/(1080/1000) ≈ 1777 and the width
     * 1000.
     */
    fun applySurfaceSize(videoSize: Camera.Size) {
        var w = videoSize.width
        var h = videoSize.height
        if (viewWidth != 0 && viewHeight != 0) {
            // Swaps to portrait order unless the view is portrait and the size is landscape; a
            // 1920x1080 size in a 1920x1080 view becomes 1080x1920, and the formula then gives
            // 1920x1080.
            if (viewHeight <= viewWidth || w <= h) {
                val tmp = w
                w = h
                h = tmp
            }
            w = (h / (w / viewHeight.toFloat())).toInt()
            if (w > viewWidth) {
                h = (viewHeight.toFloat() / (w.toFloat() / viewWidth)).toInt()
                w = viewWidth
            } else
                h = viewHeight
        }
        // The cast requires the surface view's parent to be a RelativeLayout.
        val layoutParams = camera_surface_view.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = w
        layoutParams.height = h
        camera_surface_view.layoutParams = layoutParams
    }

    /** Opens the camera cameraId names and sets up its preview; the screen calls it after releaseCamera. */
    fun openCamera() {
        // Camera.open throws if the camera is already held, for example when releaseCamera has not
        // run.
        mCamera = Camera.open(cameraId)
        setupCamera()
    }

    fun setupCamera() {
        // Only the size list for the current mode is refreshed; the other keeps whatever it held
        // before.
        previewSizes = mCamera.parameters.supportedPreviewSizes
        when (isVideoMode) {
            false -> pictureSizes = mCamera.parameters.supportedPictureSizes
            true -> videoSizes = mCamera.parameters.supportedVideoSizes
        }
        try {
            val rotations = computeRotation()
            // The preview display and orientation must be set before startPreview below.
            mCamera.setPreviewDisplay(camera_surface_view.holder)
            mCamera.setDisplayOrientation(rotations[1])
            val parameters = mCamera.parameters
            parameters.setRotation(rotations[0])
            val focusModes = mCamera.parameters.supportedFocusModes
            if (focusModes != null) {
                // A focus mode is set only on camera index 0 when auto focus is supported; the
                // continuous mode used depends on whether video or photos are taken.
                if ((focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO) && cameraId == 0)) {
                    parameters.focusMode = when (isVideoMode) {
                        false -> Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                        true -> Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
                    }
                }
            }
            val previewSize = findBestSize(previewSizes, viewWidth, viewHeight)
            // If findBestSize returns null, the !! throws and the catch at the bottom shows the
            // message instead of starting the preview.
            parameters.setPreviewSize(previewSize?.width!!, previewSize.height)
            when (isVideoMode) {
                false -> {
                    // The picture size is matched to the chosen preview size, so photos keep the
                    // preview's aspect ratio.
                    val pictureSize = findBestSize(pictureSizes, previewSize.width, previewSize.height)
                    parameters.setPictureSize(pictureSize?.width!!, pictureSize.height)
                }
                true -> {}
            }
            // All parameter changes are applied in one set call before the surface is resized and
            // the preview starts.
            mCamera.parameters = parameters
            applySurfaceSize(previewSize)
            mCamera.startPreview()
            // In video mode, hideProgress is reached at the end of initVideoRecorder instead.
            when (isVideoMode) {
                true -> initVideoRecorder()
                false -> hideProgress()
            }
        } catch (e: Exception) {
            AppUtils.showMessage(getBaseActivity(), e.message ?: e.toString())
        }
    }

    fun initVideoRecorder() {
        // When no camera is open yet, a reopen is scheduled; its setupCamera calls this method
        // again once the camera exists.
        if (!::mCamera.isInitialized) {
            restartPreviewDelayed()
            return
        }
        // The camera must be unlocked so MediaRecorder can use it; releaseCamera locks it again
        // before release.
        mCamera.unlock()
        if (mediaRecorder == null)
            mediaRecorder = MediaRecorder()

        mediaRecorder?.setCamera(mCamera)
        mediaRecorder?.setPreviewDisplay(camera_surface_view.holder.surface)

        mediaRecorder?.setAudioSource(MediaRecorder.AudioSource.DEFAULT)
        mediaRecorder?.setVideoSource(MediaRecorder.VideoSource.DEFAULT)

        try {
            // CamcorderProfile.get throws when the device lacks a 720p profile, and the catch then
            // uses QUALITY_HIGH with a higher bit rate.
            mediaRecorder?.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_720P))
            mediaRecorder?.setVideoEncodingBitRate(1700000)
        } catch (e: java.lang.Exception) {
            mediaRecorder?.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH))
            mediaRecorder?.setVideoEncodingBitRate(2400000)
        }

        mediaRecorder?.setMaxDuration(120_000) // Set max duration 120 sec.
        // 150 × 1 048 576 = 157 286 400 bytes.
        mediaRecorder?.setMaxFileSize((150 * 1_048_576).toLong()) // Set max file size 150M

        val previewSize = findBestSize(previewSizes, viewWidth, viewHeight)
        // The video size follows the preview size's aspect; a null result keeps the profile's own
        // size.
        val videoSize = findBestSize(videoSizes, previewSize?.width!!, previewSize.height)

        if (videoSize != null)
            mediaRecorder?.setVideoSize(videoSize.width, videoSize.height)

        try {
            val rotations = computeRotation()
            // A failed orientation hint is ignored and the recording goes on without it.
            mediaRecorder!!.setOrientationHint(rotations[0])
        } catch (e: Exception) {
            e.message
        }

        val fileName = "${System.currentTimeMillis()}.mp4"
        val fileFormat = DecimalFormat("#.##")
        val uploadDir = MediaUploader().getUploadDirectory(false, getBaseActivity())
        val photoDir = uploadDir?.path

        try {
            File(photoDir, fileName).delete()
        } catch (e: Exception) {
            e.message
        }
        val fileUri = Uri.fromFile(File(photoDir, fileName))
        outputPath = fileUri?.path

        // The output name uses the current milliseconds; any existing file of that name was
        // deleted above.
        mediaRecorder?.setOutputFile(outputPath)

        try {
            // A failed prepare is ignored, so the start() on the next button press throws and is
            // caught there.
            mediaRecorder?.prepare()
        } catch (e: Exception) {
            e.message
        }
        hideProgress()
    }

    /**
     * Returns an exact width and height match at once. Otherwise the first entry seeds the best
     * aspect difference without any filter, later entries narrower than 720 or square are skipped,
     * and a strictly smaller difference wins, so the earlier entry wins ties. Example: target
     * 1920x1080 (1.778) with [640x480, 1280x720] returns 1280x720, whose difference is 0.
     */
    fun findBestSize(sizes: List<Camera.Size>?, width: Int, height: Int): Camera.Size? {
        var size: Camera.Size? = null
        val targetRatio = width.toDouble() / height
        // A null or empty list gives null, and a one-element list returns that element.
        if (sizes == null || sizes.isEmpty()) return size
        var minDiff = -1.0
        var optimalIndex = 0
        for (i in 0 until sizes.size) {
            val s = sizes[i]
            if (s.width == width && s.height == height) return s
            if (minDiff == -1.0) {
                minDiff = Math.abs(s.width.toDouble() / s.height - targetRatio)
                optimalIndex = i
                continue
            }
            if (s.width < 720 || s.width == s.height) continue
            val ratio = Math.abs(Math.abs(s.width.toDouble() / s.height - targetRatio))
            if (ratio < minDiff) {
                optimalIndex = i
                minDiff = ratio
            }
        }

        size = sizes[optimalIndex]
        return size
    }

    fun releaseCamera() {
        // Does nothing if no camera was ever opened.
        if (!::mCamera.isInitialized) return
        // The recorder is reset and released before the camera is locked again; errors from
        // stopping, locking or releasing the camera are swallowed.
        mediaRecorder?.reset()
        mediaRecorder?.release()
        try {
            mCamera.stopPreview()
            mCamera.lock()
            mCamera.release()
        } catch (e: Exception) {
        }
        // Cleared so the next initVideoRecorder builds a new recorder.
        mediaRecorder = null
    }

    override fun setupToolbarListeners() {
        super.setupToolbarListeners()
        toolbar_txt_title.setText(R.string.title_camera)
        toolbar_btn_left.setImageResource(R.drawable.ic_action_close)
        toolbar_btn_right.setImageResource(R.drawable.ic_action_forward)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_camera
    }

    override fun onPause() {
        super.onPause()
        // Both pending tasks are removed so nothing presses the button or runs the timer after the
        // pause.
        mainHandler.removeCallbacks(timeoutTask)
        mainHandler.removeCallbacks(recordTimeout)
        mediaRecorder?.let {
            it.release()
            mediaRecorder = null
        }
        try {
            // If mCamera was never set, this access throws UninitializedPropertyAccessException,
            // which the empty catch also absorbs.
            mCamera.stopPreview()
            mCamera.lock()
            mCamera.release()
        } catch (e: Exception) {
        }
    }

    companion object {
        val DEFAULT_INT = 0
    }
}
