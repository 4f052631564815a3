package recorder;

import android.media.AudioFormat;

/**
 * Stand-in for the Android Wave Recorder library's WaveConfig (the library is not served): the
 * sample rate, channel mask and encoding the recorder's AudioRecord is built with.
 */
public class WaveConfig {
    public int sampleRate = 16000;
    public int channels = AudioFormat.CHANNEL_IN_MONO;
    public int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
}
