/*
 * Stand-in for the WAV recorder library's WaveConfig (com.github.squti:Android-Wave-Recorder, not
 * served here): the recording's sample rate, AudioFormat channel mask and AudioFormat encoding.
 */
package recorder;

import android.media.AudioFormat;

public class WaveConfig {
    public int sampleRate = 16000;
    public int channels = AudioFormat.CHANNEL_IN_MONO;
    public int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
}
