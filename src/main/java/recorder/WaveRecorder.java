package recorder;

import android.media.AudioRecord;
import android.media.audiofx.NoiseSuppressor;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the Android Wave Recorder library's WaveRecorder (the library is not served), with
 * the members the app reads: the audio screen starts and stops the AudioRecord itself
 * (app.api.ViewClickListener) and RecordingTask writes the samples to filePath.
 */
public class WaveRecorder {
    public final String filePath;
    public WaveConfig waveConfig = new WaveConfig();
    public boolean noiseSuppressorActive;
    /** Called on the main thread with the loudest sample of each chunk read. */
    public Function1<Integer, ?> onAmplitudeListener;
    public volatile boolean recording;
    public AudioRecord audioRecorder;
    public NoiseSuppressor noiseSuppressor;

    public WaveRecorder(String filePath) {
        this.filePath = filePath;
    }

    public boolean isStarted() {
        return recording;
    }
}
