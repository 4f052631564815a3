/*
 * Sets up audio recording for this fragment. initViews builds a timestamped .mp3 path in the
 * upload directory and removes any old file at that path. It then creates a WaveRecorder for the
 * path with noise suppression on, and sends its amplitude callbacks to the visualizer view. A
 * lazily built AudioTimer uses the fragment's handler and startTimeMillis to show elapsed time.
 * Views are looked up through a per-fragment cache. onDestroyView tears things down in order:
 * pending handler callbacks, the amplitude listener, an active recorder, then the cached views.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import app.api.BaseFragment;
import app.api.ViewClickListener;
import app.childcare.api.MediaUploader;
import app.resources.ViewIds;

import au.com.dortelio.mvvm.base.BaseActivity;
import au.com.dortelio.smartplayel.R;
import au.com.dortelio.ui.view.audio.RecorderVisualizerView;

import kotlin.Unit;

import java.io.File;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class AudioFragment extends BaseFragment {
    public static final int DEFAULT_VALUE =
            0;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; AudioTimer reposts itself here.
     */
    public final Handler handler = new Handler();
    /**
     * Recording start in epoch milliseconds, which AudioTimer subtracts from the current time.
     */
    public long startTimeMillis;
    public long pausedTimeMillis;
    /**
     * TimerFactory runs on first access only, so every later access returns the same AudioTimer.
     */
    public final kotlin.Lazy timerRunnable =
            kotlin.LazyKt.lazy(new TimerFactory());
    public recorder.WaveRecorder recorder;
    public boolean isRecording;
    public String filePath = "";

    /**
     * View cache behind findCachedView, emptied whenever the view is destroyed so a recreated
     * layout never gets views from the old one.
     */
    public Map<Integer, View> viewCache98 = new LinkedHashMap<>();

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    @Override
    public void initViews() {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        new DecimalFormat("#.##");

        // The millisecond timestamp gives each call a distinct name, e.g. 12345.mp3.
        String fileName = timeStamp + ".mp3";

        BaseActivity ctx = this.getBaseActivity();

        MediaUploader audioUploader =
                new MediaUploader();
        File file = audioUploader.getUploadDirectory(false, ctx);
        // With no upload directory this is null, and new File(null, name) then resolves the bare
        // file name alone.
        String directoryPath = file == null ? null : file.getPath();
        try {

            File file1 =
                    new File(directoryPath, fileName);
            // Removes a leftover file at the same path so the recorder writes a fresh one;
            // delete() just returns false when nothing exists.
            file1.delete();

        } catch (Exception ex) {

            ex.getMessage();
        }

        Uri result = Uri.fromFile(new File(directoryPath, fileName));
        filePath = result.getPath();

        recorder =
                new recorder.WaveRecorder(filePath);

        recorder.noiseSuppressorActive = true;

        recorder.onAmplitudeListener =
                new AmplitudeListener();

        ((ImageButton) findCachedView(ViewIds.audio_btn_take)).setOnClickListener(new ViewClickListener(this));
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending runnable and message, which ends the self-reposting
        // timer loop.
        handler.removeCallbacksAndMessages(null);
        if (recorder != null) {
            // Detached first so no amplitude reaches the visualizer after its view is gone.
            recorder.onAmplitudeListener = null;
            if (isRecording && recorder.isStarted()) {
                // The recorder's flag is cleared before the underlying recorder is stopped and
                // released.
                recorder.recording = false;
                recorder.audioRecorder.stop();
                recorder.audioRecorder.release();
                isRecording = false;
            }
        }
        super.onDestroyView();
        viewCache98.clear();
    }

    /**
     * Checks the cache first and falls back to getView(). Only found views are cached, so a
     * missing view returns null and is looked up again next time.
     */
    @Override
    public View findCachedView(int i) {
        Map<Integer, View> map = viewCache98;
        View view = map.get(i);
        if (view == null) {
            View layoutView = getView();
            if (layoutView != null) {
                view = layoutView.findViewById(i);
                if (view != null) {
                    map.put(i, view);
                    return view;
                }
            }
            return null;
        }
        return view;
    }

    /**
     * Supplies the value for timerRunnable: invoke builds an AudioTimer bound to this fragment.
     */
    final class TimerFactory extends Lambda implements kotlin.jvm.functions.Function0 {
        public TimerFactory() {
            super(0);
        }

        @Override
        public final Object invoke() {
            return new AudioTimer(AudioFragment.this);
        }
    }

    // Feeds recorded amplitudes into the visualizer, dropping the oldest once the view is full
    final class AmplitudeListener extends Lambda implements Function1 {
        AmplitudeListener() {
            super(1);
        }

        @Override
        public Object invoke(Object p1) {

            int amplitude = ((Number) p1).intValue();
            RecorderVisualizerView view = (RecorderVisualizerView) findCachedView(ViewIds.audio_visualizer);
            List<Float> list = view.amplitudes;
            list.add((float) amplitude);

            list = view.amplitudes;
            // With viewWidth 400, the add that brings the size to 200 gives 200*2 >= 400, so the
            // oldest entry is dropped and the list stays at 199.
            if (list.size() * 2 >= view.viewWidth) {
                list = view.amplitudes;
                list.remove(0);
            }
            ((RecorderVisualizerView) findCachedView(ViewIds.audio_visualizer)).invalidate();
            return Unit.INSTANCE;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_audio;
    }

    @Override
    public void clearViewCache() {
        viewCache98.clear();
    }
}
