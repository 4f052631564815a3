package app.dispatch;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.util.Log;
import android.view.Surface;
import android.widget.MediaController;

import androidx.recyclerview.widget.RecyclerView;

import au.com.dortelio.ui.browser.WebViewActivity;
import au.com.dortelio.ui.parentnews.ParentNewsActivity;
import au.com.dortelio.ui.preview.PreviewActivity;
import au.com.dortelio.ui.programdetails.ProgramDetailActivity;
import au.com.dortelio.ui.privitix.PriviTixActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.util.NetworkTypeObserver;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.CameraManager;
import com.journeyapps.barcodescanner.camera.PreviewCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Ref;
import app.news.feed.NewsAdapter;
import app.reflection.ReflectionMembersAdapter;
import app.reflection.ui.ReflectionDetailFragment;
import app.resources.ViewIds;
import privitix.PeopleTagAdapter;
import barcode.MetadataKey;
import codec.AsyncCodecCallback;
import components.EmptyProvider;
import components.LazyOptionalProvider;
import images.BitmapDownload;
import imaging.RawImage;
import inject.DeferredSource;
import inject.ValueProvider;
import scanner.FrameData;
import scanner.ScanResult;
import ui.activityactions.ActivityActionListener;

/**
 * Each constructor fixes the opcode, and run() casts receiver and argument to the types that
 * opcode expects. Any other pairing fails with ClassCastException.
 */
public final class DispatchRunnable implements Runnable {

    public final int opcode;
    public final Object receiver;
    public final Object argument;

    public DispatchRunnable(String argument, WebViewActivity receiver) {
        this.opcode = 1;
        this.argument = argument;
        this.receiver = receiver;
    }

    public DispatchRunnable(ParentNewsActivity receiver, List argument) {
        this.opcode = 2;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(PreviewActivity receiver, MediaController argument) {
        this.opcode = 3;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(Ref.ObjectRef receiver, ProgramDetailActivity argument) {
        this.opcode = 4;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(ReflectionDetailFragment receiver, ArrayList argument) {
        this.opcode = 5;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(PriviTixActivity receiver, String argument) {
        this.opcode = 6;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(JobInfoSchedulerService receiver, JobParameters argument) {
        this.opcode = 7;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(PlayerMessage.Sender receiver, PlayerMessage argument) {
        this.opcode = 8;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(AsyncCodecCallback receiver, MediaCodec argument) {
        this.opcode = 9;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(NetworkTypeObserver receiver, NetworkTypeObserver.Listener argument) {
        this.opcode = 11;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(VideoRendererEventListener.EventDispatcher receiver, String argument) {
        this.opcode = 12;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(SphericalGLSurfaceView receiver, SurfaceTexture argument) {
        this.opcode = 13;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(LazyOptionalProvider receiver, ValueProvider argument) {
        this.opcode = 14;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(BitmapDownload receiver, TaskCompletionSource argument) {
        this.opcode = 15;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(CaptureManager.ResultCallback receiver, ScanResult argument) {
        this.opcode = 16;
        this.receiver = receiver;
        this.argument = argument;
    }

    public DispatchRunnable(CameraInstance receiver, PreviewCallback argument) {
        this.opcode = 17;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Every case runs on whatever thread calls run(). Cases 1 and 4 open a network stream, so they
     * block that thread.
     */
    @Override
    public final void run() {
        try {
            switch (opcode) {
                // The callback receives the SQL with an empty argument list, so any placeholders
                // in it are left unbound.
                case 0:
                    SqlQueryHolder holder = (SqlQueryHolder) receiver;
                    String sql = (String) argument;

                    holder.callback.onQuery(sql, new ArrayList<>(0));
                    break;
                case 1:
                    WebViewActivity context = (WebViewActivity) receiver;
                    String url = (String)argument;

                    // The stream is handed to the PDF view without being closed here. The view
                    // reads it when load() runs.
                    InputStream inputStream = new URL(url).openStream();
                    final PDFView.Configurator pdfView = ((PDFView) context.findCachedViewById(ViewIds.web_view_pdf))
                        .fromStream(inputStream);
                    // The activity is notified once the document finishes loading.
                    pdfView.onLoad(new ActivityActionListener(context));
                    pdfView.load();
                    break;
                case 2:
                    ParentNewsActivity context2 = (ParentNewsActivity) receiver;
                    List newsList = (List) argument;

                    RecyclerView recycler = (RecyclerView) context2.findCachedViewById(ViewIds.parent_news_recycler_view);
                    NewsAdapter news = new NewsAdapter(context2, newsList);
                    recycler.setAdapter(news);
                    break;
                case 3:
                    PreviewActivity context3 = (PreviewActivity) receiver;
                    MediaController mc = (MediaController) argument;

                    // A finishing activity's window is being torn down, so the controller popup is
                    // only shown while the activity is still live.
                    if (!context3.isFinishing()) {
                        mc.show();
                    }
                    break;
                case 4:
                    PDFView.Configurator pdfViewer;
                    Ref.ObjectRef preference = (Ref.ObjectRef) receiver;
                    ProgramDetailActivity context4 = (ProgramDetailActivity) argument;

                    // The preference value must be a URL string, or the cast throws.
                    InputStream inputStream2 = new URL((String)preference.element).openStream();
                    pdfViewer = ((PDFView) context4.findCachedViewById(ViewIds.program_detail_view_pdf))
                            .fromStream(inputStream2);
                    pdfViewer.onLoad(new ActivityActionListener(context4));
                    pdfViewer.load();
                    break;
                case 5:
                    ReflectionDetailFragment context5 = (ReflectionDetailFragment) receiver;
                    ArrayList members = (ArrayList) argument;

                    // The adapter is stored on the fragment before it is attached, so later
                    // updates go through the same instance.
                    context5.setPresenter(new ReflectionMembersAdapter(context5.getActivity(), false, members));
                    RecyclerView recyclerView = (RecyclerView) context5.findCachedView(ViewIds.reflection_detail_rv_member);
                    recyclerView.setAdapter(context5.getPresenter());
                    break;
                case 6:
                    PriviTixActivity context6 = (PriviTixActivity) receiver;
                    String filter = (String) argument;

                    context6.mAdapter.new PeopleFilter().filter(filter);
                    break;
                case 7:
                    JobInfoSchedulerService context7 = (JobInfoSchedulerService) receiver;
                    JobParameters params = (JobParameters) argument;

                    // Passing false marks the job as finished with no reschedule request.
                    context7.jobFinished(params, false);
                    break;
                case 8:
                    PlayerMessage message = (PlayerMessage) argument;
                    try {
                        // A cancelled message is skipped; otherwise its target handles it, and it
                        // counts as processed whether or not the target throws.
                        if (!message.isCanceled()) {
                            try {
                                message.getTarget().handleMessage(message.getType(), message.getPayload());
                            } finally {
                                message.markAsProcessed(true);
                            }
                        }
                    } catch (ExoPlaybackException exception) {
                        // The failure is logged first, then rethrown unchecked so it escapes
                        // run().
                        com.google.android.exoplayer2.util.Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.",
                                exception);
                        throw new RuntimeException(exception);
                    }
                    break;
                case 9:
                    AsyncCodecCallback stateHolder = (AsyncCodecCallback) receiver;
                    MediaCodec codec = (MediaCodec) argument;

                    // Every read and write of the flush state below happens under the holder's
                    // lock.
                    synchronized (stateHolder.lock) {
                        if (!stateHolder.shutDown) {
                            // Each run balances one pending flush. Only the call that brings the
                            // count to exactly zero flushes and restarts. Going below zero records
                            // an error instead.
                            stateHolder.pendingFlushCount--;
                            if (stateHolder.pendingFlushCount <= 0L) {
                                if (stateHolder.pendingFlushCount < 0L) {
                                    stateHolder.setInternalException(new IllegalStateException());
                                } else {
                                    stateHolder.flushInternal();
                                    // With no codec, the internal state is flushed but nothing is
                                    // restarted.
                                    if (codec == null) {
                                        return;
                                    }
                                    try {
                                        // A start failure is recorded on the holder rather than
                                        // thrown. A non-IllegalStateException failure is wrapped
                                        // so the stored error is always an IllegalStateException.
                                        codec.start();
                                    } catch (IllegalStateException exception2) {
                                        stateHolder.setInternalException(exception2);
                                    } catch (Exception exception3) {
                                        stateHolder.setInternalException(new IllegalStateException(exception3));
                                    }
                                }
                            }
                        }
                        // This return leaves run() on every path, so case 9 never falls into case
                        // 11.
                        return;
                    }
                case 11:
                    NetworkTypeObserver context13 = (NetworkTypeObserver) receiver;
                    NetworkTypeObserver.Listener listener = (NetworkTypeObserver.Listener) argument;

                    // Only the read is locked (inside getNetworkType). The listener is called
                    // outside it, so a listener that takes the same lock cannot deadlock here.
                    int networkType = context13.getNetworkType();
                    listener.onNetworkTypeChanged(networkType);
                    break;
                case 12:
                    VideoRendererEventListener.EventDispatcher listener2 = (VideoRendererEventListener.EventDispatcher) receiver;
                    String message2 = (String) argument;
                    listener2.decoderReleased(message2);
                    break;
                case 13:
                    SphericalGLSurfaceView surface = (SphericalGLSurfaceView) receiver;
                    SurfaceTexture videoComponentCallback = (SurfaceTexture) argument;

                    // The previous texture and surface are captured before the fields are
                    // replaced, so they can still be released afterwards.
                    SurfaceTexture oldSurfaceTexture = surface.surfaceTexture;
                    Surface oldSurface = surface.surface;

                    Surface newSurface = new Surface(videoComponentCallback);
                    surface.surfaceTexture = videoComponentCallback;
                    surface.surface = newSurface;

                    // Listeners switch to the new surface before the old one is released.
                    // Reversing this order would leave them briefly holding a released surface.
                    for (SphericalGLSurfaceView.VideoSurfaceListener listener3 : surface.videoSurfaceListeners) {
                        listener3.onVideoSurfaceCreated(newSurface);
                    }
                    if (oldSurfaceTexture != null) {
                        oldSurfaceTexture.release();
                    }

                    if (oldSurface != null) {
                        oldSurface.release();
                    }
                    break;
                case 14:
                    LazyOptionalProvider receiver2 = (LazyOptionalProvider) this.receiver;
                    ValueProvider result2 = (ValueProvider) this.argument;
                    // A provider can be filled only once. Any delegate other than the empty
                    // placeholder means provide() already ran.
                    if (receiver2.delegate != EmptyProvider.INSTANCE) {
                        throw new IllegalStateException("provide() can be called only once.");
                    }
                    DeferredSource.Handler handler;
                    // The handler is taken and cleared in the same locked step that sets the
                    // delegate. This ensures it is taken only once; it is then invoked outside the
                    // lock.
                    synchronized (receiver2) {
                        handler = receiver2.handler;
                        receiver2.handler = null;
                        receiver2.delegate = result2;
                    }
                    handler.handle(result2);
                    break;
                case 15:
                    BitmapDownload receiver = (BitmapDownload) this.receiver;
                    TaskCompletionSource result = (TaskCompletionSource) this.argument;
                    // Any exception from the download is stored on the completion rather than
                    // thrown, so the waiting side always gets a result or an error.
                    try
                    {
                        Bitmap bitmap = receiver.download();
                        result.setResult(bitmap);
                    }
                    catch (Exception exception)
                    {
                        result.setException(exception);
                    }
                    break;
                case 16:
                    final CaptureManager.ResultCallback callback = (CaptureManager.ResultCallback) this.receiver;
                    final ScanResult rawResult = (ScanResult) this.argument;
                    final CaptureManager manager = callback.outer;
                    String barcodeImagePath = null;
                    // The frame image is written to disk only when the manager asks for a path.
                    // Otherwise no extra is added.
                    if (manager.returnBarcodeImagePath)
                    {
                        final FrameData source = rawResult.sourceData;
                        RawImage image = source.image;
                        final Rect rect = new Rect(0, 0, image.width, image.height);
                        final YuvImage yuvImage = new YuvImage(image.data, source.format, image.width, image.height, null);
                        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        // The raw YUV frame is first encoded to JPEG at quality 90, so
                        // BitmapFactory can decode it.
                        yuvImage.compressToJpeg(rect, 90, buffer);
                        final byte[] jpeg = buffer.toByteArray();
                        final BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 2 halves each dimension. A 1920x1080 frame decodes to
                        // roughly 960x540, a quarter of the pixels.
                        options.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
                        // Rotation is applied after decoding, so the saved image matches the
                        // frame's recorded orientation. A rotation of 0 keeps the decoded bitmap
                        // as is.
                        if (source.rotation != 0) {
                            final Matrix matrix = new Matrix();
                            matrix.postRotate(source.rotation);
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                    matrix, false);
                        }
                        try
                        {
                            // The file goes in the activity's cache directory. On failure the path
                            // stays null and the image extra is skipped.
                            final File tempFile = File.createTempFile("barcodeimage", ".jpg", manager.activity.getCacheDir());
                            final FileOutputStream bos = new FileOutputStream(tempFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.close();
                            barcodeImagePath = tempFile.getAbsolutePath();
                        }
                        catch (IOException ioe)
                        {
                            Log.w("a", (new StringBuilder()).append("Unable to create temporary file and store bitmap! ").append(ioe).toString());
                        }
                    }
                    Intent intent = new Intent("com.google.zxing.client.android.SCAN");
                    intent.addFlags(524288);
                    intent.putExtra("SCAN_RESULT", rawResult.result.text);
                    intent.putExtra("SCAN_RESULT_FORMAT", rawResult.result.format.toString());
                    final byte[] rawBytes = rawResult.result.rawBytes;
                    // An empty byte array is treated like a missing one and not attached.
                    if (rawBytes != null && rawBytes.length > 0) {
                        intent.putExtra("SCAN_RESULT_BYTES", rawBytes);
                    }
                    final Map metadata = rawResult.result.metadata;
                    if (metadata != null) {
                        if (metadata.containsKey(MetadataKey.UPC_EAN_EXTENSION)) {
                            intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata.get(MetadataKey.UPC_EAN_EXTENSION).toString());
                        }
                        // Metadata values are cast to the types read here. A mismatched type
                        // throws ClassCastException.
                        Number orientation = (Number)metadata.get(MetadataKey.ORIENTATION);
                        if (orientation != null) {
                            intent.putExtra("SCAN_RESULT_ORIENTATION", orientation.intValue());
                        }
                        String ecLevel = (String)metadata.get(MetadataKey.ERROR_CORRECTION_LEVEL);
                        if (ecLevel != null) {
                            intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ecLevel);
                        }
                        Iterable<byte[]> byteSegments = (Iterable<byte[]>)metadata.get(MetadataKey.BYTE_SEGMENTS);
                        if (byteSegments != null) {
                            int i = 0;
                            // Segments are numbered from 0 in iteration order, e.g. two segments
                            // give _BYTE_SEGMENTS_0 and _BYTE_SEGMENTS_1.
                            for (byte[] byteSegment : byteSegments) {
                                intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, byteSegment);
                                i++;
                            }
                        }
                    }
                    if (barcodeImagePath != null) {
                        intent.putExtra("SCAN_RESULT_IMAGE_PATH", barcodeImagePath);
                    }
                    // The result is set before closing, so the caller receives it when the
                    // activity finishes.
                    manager.activity.setResult(Activity.RESULT_OK, intent);
                    manager.closeAndFinish();
                    break;
                // Opcode 17 lands here, and so would any opcode without its own case.
                default:
                    CameraInstance cameraHandle = (CameraInstance) this.receiver;
                    PreviewCallback autoFocusCallback = (PreviewCallback)this.argument;
                    final CameraManager cameraManager = cameraHandle.cameraManager;
                    final Camera theCamera = cameraManager.camera;
                    // The callback is installed only while an open camera is previewing. Otherwise
                    // the request is dropped silently.
                    if (theCamera != null && cameraManager.previewing) {
                        cameraManager.cameraPreviewCallback.setCallback(autoFocusCallback);
                        // The preview callback is one-shot, so it delivers a single frame per run.
                        theCamera.setOneShotPreviewCallback(cameraManager.cameraPreviewCallback);
                    }
                    break;
            }
        } catch (Throwable thrown) {
            // Checked exceptions, such as IOException from opening a URL, leave run() unchanged
            // despite Runnable's signature.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions from run() without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
