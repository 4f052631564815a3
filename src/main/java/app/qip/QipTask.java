/*
 * Runs one of six deferred actions. Kind 0 downloads a PDF from a URL and shows it in the QIP
 * screen's PDF view. Kinds 1 to 5 forward one ExoPlayer event through a dispatcher or to a DRM
 * listener. run casts target and argument back to the types its branch expects, so a wrong pairing
 * fails with ClassCastException. Any Throwable from a branch reaches the caller unchanged.
 */
package app.qip;

import android.content.Intent;

import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.qip.QIPActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.firebase.inject.Provider;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import app.document.DialogDismissListener;


import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.video.VideoSize;


import java.io.InputStream;
import java.net.URL;
import java.util.Objects;
import java.util.Set;

/**
 * A single Runnable type that carries several unrelated tasks. Each constructor fixes kind and
 * decides what target and argument hold. The copied library callbacks of kinds 6 to 9 (Firebase
 * components and messaging internals, the date-time picker's private fields) reach no public API
 * and are left out (README).
 */
public final class QipTask implements Runnable {
    // Selects the task run by run().
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 0:
                    {
                        String url = (String)this.target;
                        QIPActivity activity = (QIPActivity)this.argument;
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                        InputStream stream;
                        try {
                            // openStream blocks on the network, so this task has to run off the
                            // main thread, where Android rejects network access.
                            stream = new URL(url).openStream();
                        } catch (final java.io.IOException e) {
                            // Offline or a failing server: progress is hidden and the error shown.
                            activity.runOnUiThread(() -> {
                                activity.hideProgress();
                                activity.showError(e.toString());
                            });
                            // Leaves the switch without touching the PDF view.
                            break;
                        }
                        // The stream goes to the PDF view, which reads it on load(). onLoad is set
                        // first so the completion listener is in place when loading starts.
                        PDFView.Configurator view = ((PDFView) activity.findCachedViewById(R.id.qip_view_pdf)).fromStream(stream);
                        view.onLoad(new DialogDismissListener(activity));
                        view.load();
                        break;
                    }
                case 1:
                    {
                        AudioRendererEventListener.EventDispatcher objectWrapper = (AudioRendererEventListener.EventDispatcher) this.argument;
                        String method = (String)this.target;
                        // Reports that the audio decoder named by the string was released.
                        objectWrapper.decoderReleased(method);
                        break;
                    }
                case 2:
                    {
                        AudioRendererEventListener.EventDispatcher debugEventLogger = (AudioRendererEventListener.EventDispatcher) this.target;
                        DecoderCounters debugMethod = (DecoderCounters) this.argument;
                        // Reports that the audio renderer was enabled, passing its decoder
                        // counters.
                        debugEventLogger.enabled(debugMethod);
                        break;
                    }
                case 3:
                    {
                        DrmSessionEventListener.EventDispatcher method2 = (DrmSessionEventListener.EventDispatcher) this.target;
                        DrmSessionEventListener thisRef = (DrmSessionEventListener) this.argument;
                        // Calls the listener directly with the dispatcher's window index and media
                        // period id, bypassing the dispatcher.
                        thisRef.onDrmKeysLoaded(method2.windowIndex, method2.mediaPeriodId);
                        break;
                    }
                case 4:
                    {
                        VideoRendererEventListener.EventDispatcher name2 = (VideoRendererEventListener.EventDispatcher) this.target;
                        VideoSize constructor = (VideoSize) this.argument;
                        // Reports a new video size to the video listener.
                        name2.videoSizeChanged(constructor);
                        break;
                    }
                case 5:
                    {
                        VideoRendererEventListener.EventDispatcher method3 = (VideoRendererEventListener.EventDispatcher) this.target;
                        Exception annotation = (Exception) this.argument;
                        // Reports a video codec error.
                        method3.videoCodecError(annotation);
                        break;
                    }
            }
        } catch (Throwable throwable) {
            // rethrow never returns. The leading throw ends the catch block, and the original
            // Throwable reaches run's caller as is.
            throw rethrow(throwable);
        }
    }

    public QipTask(VideoRendererEventListener.EventDispatcher dispatcher, VideoSize info) {
        super();
        this.kind = 4;
        this.target = dispatcher;
        this.argument = info;
    }

    public QipTask(VideoRendererEventListener.EventDispatcher dispatcher, Exception exception2) {
        super();
        this.kind = 5;
        this.target = dispatcher;
        this.argument = exception2;
    }

    /**
     * Kind 1 stores its pair the other way round from the other kinds: the dispatcher goes to
     * argument and the decoder name to target, matching the casts in case 1.
     */
    public QipTask(AudioRendererEventListener.EventDispatcher objectWrapper, String method2) {
        super();
        this.kind = 1;
        this.argument = objectWrapper;
        this.target = method2;
    }

    public QipTask(AudioRendererEventListener.EventDispatcher eventDispatcher, DecoderCounters event) {
        super();
        this.kind = 2;
        this.target = eventDispatcher;
        this.argument = event;
    }

    /**
     * Kind 3: info supplies the window index and period id, and owner receives the DRM event.
     */
    public QipTask(DrmSessionEventListener.EventDispatcher info, DrmSessionEventListener owner) {
        super();
        this.kind = 3;
        this.target = info;
        this.argument = owner;
    }

    /**
     * Kind 0: string is the PDF URL, and activity is the QIP screen that shows it and reports
     * errors.
     */
    public QipTask(String string, QIPActivity activity3) {
        super();
        this.kind = 0;
        this.target = string;
        this.argument = activity3;
    }

    // Rethrows checked exceptions without wrapping them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked because of erasure, so any Throwable passes and is thrown as
        // itself.
        throw (T) thrown;
    }

}
