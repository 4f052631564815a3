/*
 * Runs one queued action chosen by an integer opcode, so a single Runnable class can carry many
 * unrelated tasks. Each constructor pairs a receiver with an argument and fixes the opcode, and
 * run() switches on that opcode to perform the action. The actions load a PDF from a URL into a
 * view, fill a RecyclerView, show a media controller, filter a people list, finish a scheduled
 * job, deliver a player message, report the network type or report a decoder release. An opcode
 * with no case does nothing, and anything a branch throws leaves run() unchanged through rethrow.
 */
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
import ui.activityactions.ActivityActionListener;

/**
 * Each constructor fixes the opcode, and run() casts receiver and argument to the types that
 * opcode expects. Any other pairing fails with ClassCastException.
 * The copied library runnables of opcodes 9, 13 to 17 (ExoPlayer codec and spherical view, Firebase
 * components and image download, zxing capture and camera internals) reach no public API and are left out (README).
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch in run(); it is final and set only by a constructor.
     */
    public final int opcode;
    /**
     * The object the action is performed on; run() casts it to the type its opcode expects.
     */
    public final Object receiver;
    public final Object argument;

    /**
     * Opcode 1 takes the URL first and the activity second; run() opens that URL and shows the PDF
     * in the activity's web_view_pdf view.
     */
    public DispatchRunnable(String argument, WebViewActivity receiver) {
        this.opcode = 1;
        this.argument = argument;
        this.receiver = receiver;
    }

    /**
     * The list is handed to a new NewsAdapter on the activity's news RecyclerView.
     */
    public DispatchRunnable(ParentNewsActivity receiver, List argument) {
        this.opcode = 2;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * The controller is shown only if the activity is not finishing when this runs.
     */
    public DispatchRunnable(PreviewActivity receiver, MediaController argument) {
        this.opcode = 3;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * The ref's element must hold the PDF URL as a String, or run() fails with ClassCastException.
     */
    public DispatchRunnable(Ref.ObjectRef receiver, ProgramDetailActivity argument) {
        this.opcode = 4;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * The members list becomes a ReflectionMembersAdapter on the fragment's member RecyclerView.
     */
    public DispatchRunnable(ReflectionDetailFragment receiver, ArrayList argument) {
        this.opcode = 5;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * The string is the filter text applied to the activity's mAdapter.
     */
    public DispatchRunnable(PriviTixActivity receiver, String argument) {
        this.opcode = 6;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * run() reports this job to the service as finished.
     */
    public DispatchRunnable(JobInfoSchedulerService receiver, JobParameters argument) {
        this.opcode = 7;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * run() reads only the message; it is handed to its target on whatever thread runs this.
     */
    public DispatchRunnable(PlayerMessage.Sender receiver, PlayerMessage argument) {
        this.opcode = 8;
        this.receiver = receiver;
        this.argument = argument;
    }


    public DispatchRunnable(NetworkTypeObserver receiver, NetworkTypeObserver.Listener argument) {
        this.opcode = 11;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * The string is passed to decoderReleased as the decoder name.
     */
    public DispatchRunnable(VideoRendererEventListener.EventDispatcher receiver, String argument) {
        this.opcode = 12;
        this.receiver = receiver;
        this.argument = argument;
    }


    @Override
    public final void run() {
        try {
            switch (opcode) {
                case 0:
                    SqlQueryHolder holder = (SqlQueryHolder) receiver;
                    String sql = (String) argument;

                    // A new list of capacity 0 is passed, so the callback sees the SQL with no
                    // bind arguments.
                    holder.callback.onQuery(sql, new ArrayList<>(0));
                    break;
                case 1:
                    WebViewActivity context = (WebViewActivity) receiver;
                    String url = (String)argument;

                    InputStream inputStream;
                    try {
                        // The network read happens on whatever thread runs this; only the error
                        // display is posted to the UI thread.
                        inputStream = new URL(url).openStream();
                    } catch (final java.io.IOException e) {
                        // Offline or a failing server: progress is hidden and the error shown.
                        context.runOnUiThread(() -> {
                            context.hideProgress();
                            context.showError(e.toString());
                        });
                        // Leaves the switch, so no PDF load is attempted with a missing stream.
                        break;
                    }
                    // The PDF view reads the document from the opened stream; the listener is
                    // registered before load() so it gets the load callback.
                    final PDFView.Configurator pdfView = ((PDFView) context.findCachedViewById(ViewIds.web_view_pdf))
                        .fromStream(inputStream);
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

                    // Showing a controller attaches it to the activity's window, so it is skipped
                    // once the activity is finishing.
                    if (!context3.isFinishing()) {
                        mc.show();
                    }
                    break;
                case 4:
                    PDFView.Configurator pdfViewer;
                    Ref.ObjectRef preference = (Ref.ObjectRef) receiver;
                    ProgramDetailActivity context4 = (ProgramDetailActivity) argument;

                    InputStream inputStream2;
                    try {
                        // Same flow as opcode 1, except that the URL is read from the ref's
                        // element.
                        inputStream2 = new URL((String)preference.element).openStream();
                    } catch (final java.io.IOException e) {
                        context4.runOnUiThread(() -> {
                            context4.hideProgress();
                            context4.showError(e.toString());
                        });
                        break;
                    }
                    pdfViewer = ((PDFView) context4.findCachedViewById(ViewIds.program_detail_view_pdf))
                            .fromStream(inputStream2);
                    pdfViewer.onLoad(new ActivityActionListener(context4));
                    pdfViewer.load();
                    break;
                case 5:
                    ReflectionDetailFragment context5 = (ReflectionDetailFragment) receiver;
                    ArrayList members = (ArrayList) argument;

                    // The adapter is stored with setPresenter first, so getPresenter on the next
                    // lines returns this same instance.
                    context5.setPresenter(new ReflectionMembersAdapter(context5.getActivity(), false, members));
                    RecyclerView recyclerView = (RecyclerView) context5.findCachedView(ViewIds.reflection_detail_rv_member);
                    recyclerView.setAdapter(context5.getPresenter());
                    break;
                case 6:
                    PriviTixActivity context6 = (PriviTixActivity) receiver;
                    String filter = (String) argument;

                    // A new PeopleFilter bound to mAdapter is created on each run and filters by
                    // the given text.
                    context6.mAdapter.new PeopleFilter().filter(filter);
                    break;
                case 7:
                    JobInfoSchedulerService context7 = (JobInfoSchedulerService) receiver;
                    JobParameters params = (JobParameters) argument;

                    // false tells the scheduler the job does not need to be rescheduled.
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
                        // Logged under the ExoPlayerImplInternal tag, then wrapped in an unchecked
                        // exception, which the outer catch passes on as is.
                        com.google.android.exoplayer2.util.Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.",
                                exception);
                        throw new RuntimeException(exception);
                    }
                    break;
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
            }
        } catch (Throwable thrown) {
            // Catches every Throwable, Errors included, and throws the same object again, so
            // callers see the original type and stack trace.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions from run() without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown;
        // the RuntimeException return type lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
