/*
 * Stand-in for the WAV recorder library's WaveRecorder (com.github.squti:Android-Wave-Recorder, not
 * served here). The app starts and stops it with the library's own steps inlined
 * (app.api.ViewClickListener): it creates audioRecorder, sets recording, launches a RecordingTask
 * that writes the samples to filePath, and at the end rewrites the WAV header (helpers.WavWriter).
 */
package recorder;

import android.media.AudioRecord;
import android.media.audiofx.NoiseSuppressor;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class WaveRecorder {
    public final String filePath;
    public WaveConfig waveConfig = new WaveConfig();
    /** Told the peak amplitude of each buffer read, on the main thread. */
    public Function1<Integer, Unit> onAmplitudeListener;
    public boolean noiseSuppressorActive;
    public NoiseSuppressor noiseSuppressor;
    public AudioRecord audioRecorder;
    public volatile boolean recording;

    public WaveRecorder(String filePath) {
        this.filePath = filePath;
    }

    public boolean isStarted() {
        return recording;
    }
}
