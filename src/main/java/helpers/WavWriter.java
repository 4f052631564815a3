package helpers;

/**
 * Stand-in for the Android Wave Recorder library's WAV header writer (the library is not served):
 * holds the file and its recorder config, and builds the 44-byte RIFF/WAVE header the audio screen
 * writes over the start of the file once recording stops.
 */
public class WavWriter {
    public final Object filePath;
    public final Object config;

    public WavWriter(String filePath, recorder.WaveConfig config) {
        this.filePath = filePath;
        this.config = config;
    }

    public byte[] buildHeader(long dataLength, long totalLength, long sampleRate, int channels, long byteRate, int bitsPerSample) {
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        putInt(h, 4, totalLength);
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        putInt(h, 16, 16);
        h[20] = 1; // PCM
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

    private static void put(byte[] h, int at, String tag) {
        for (int i = 0; i < 4; i++) h[at + i] = (byte) tag.charAt(i);
    }

    private static void putInt(byte[] h, int at, long v) {
        for (int i = 0; i < 4; i++) h[at + i] = (byte) (v >> (8 * i));
    }
}
