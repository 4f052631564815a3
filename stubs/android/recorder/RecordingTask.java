/*
 * Stand-in for the WAV recorder library's recording coroutine (com.github.squti:Android-Wave-Recorder,
 * not served here): while the recorder is recording it reads its AudioRecord and appends the samples
 * to the file, after a 44-byte space that helpers.WavWriter fills with the header once recording
 * stops; each buffer's peak amplitude goes to onAmplitudeListener on the main thread.
 */
package recorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public class RecordingTask implements Function2<Object, Continuation<? super Unit>, Object> {
    public final WaveRecorder recorder;

    public RecordingTask(WaveRecorder recorder, Continuation<?> completion) {
        this.recorder = recorder;
    }

    @Override
    public Object invoke(Object scope, Continuation<? super Unit> continuation) {
        WaveRecorder rec = recorder;
        WaveConfig config = rec.waveConfig;
        int bufferSize = AudioRecord.getMinBufferSize(config.sampleRate, config.channels, config.audioEncoding);
        byte[] data = new byte[Math.max(bufferSize, 2)];
        Handler main = new Handler(Looper.getMainLooper());
        try (FileOutputStream out = new FileOutputStream(rec.filePath)) {
            out.write(new byte[44]);
            while (rec.recording) {
                int read = rec.audioRecorder.read(data, 0, data.length);
                if (read > 0) {
                    out.write(data, 0, read);
                    final int amplitude = peak(data, read, config.audioEncoding);
                    main.post(() -> {
                        if (rec.onAmplitudeListener != null) {
                            rec.onAmplitudeListener.invoke(amplitude);
                        }
                    });
                }
            }
        } catch (IOException e) {
            rec.recording = false;
        }
        if (rec.noiseSuppressor != null) {
            rec.noiseSuppressor.release();
        }
        return Unit.INSTANCE;
    }

    static int peak(byte[] data, int length, int encoding) {
        int max = 0;
        if (encoding == android.media.AudioFormat.ENCODING_PCM_8BIT) {
            for (int i = 0; i < length; i++) {
                max = Math.max(max, Math.abs((data[i] & 0xff) - 128));
            }
            return max;
        }
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
            max = Math.max(max, Math.abs(sample));
        }
        return max;
    }
}
