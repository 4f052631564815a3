/*
 * Stand-in for the WAV recorder library's header writer (com.github.squti:Android-Wave-Recorder,
 * not served here): builds the 44-byte RIFF/WAVE header for 16- or 8-bit PCM. The app reads
 * filePath and config and writes the header itself (app.api.ViewClickListener).
 */
package helpers;

import recorder.WaveConfig;

public class WavWriter {
    public final Object filePath;
    public final Object config;

    public WavWriter(String filePath, WaveConfig config) {
        this.filePath = filePath;
        this.config = config;
    }

    /**
     * dataLength: bytes of samples; totalLength: dataLength + 36 (the RIFF chunk size); byteRate and
     * bitsPerSample as the header fields take them.
     */
    public byte[] buildHeader(long dataLength, long totalLength, long sampleRate, int channels,
                              int byteRate, int bitsPerSample) {
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        putInt(h, 4, totalLength);
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);
        h[20] = 1;
        h[22] = (byte) channels;
        putInt(h, 24, sampleRate);
        putInt(h, 28, byteRate);
        int blockAlign = channels * bitsPerSample / 8;
        h[32] = (byte) blockAlign;
        h[33] = (byte) (blockAlign >> 8);
        h[34] = (byte) bitsPerSample;
        put(h, 36, "data");
        putInt(h, 40, dataLength);
        return h;
    }

    private static void put(byte[] h, int at, String s) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] h, int at, long v) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) (v >> (8 * i));
        }
    }
}
