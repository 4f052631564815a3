package recorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Stand-in for the Android Wave Recorder library's recording coroutine (the library is not
 * served): while the recorder is recording it reads chunks from its AudioRecord, reports each
 * chunk's loudest sample to onAmplitudeListener and appends the chunk to the file after a 44-byte
 * space that helpers.WavWriter's header fills once recording stops.
 */
public class RecordingTask implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final WaveRecorder recorder;

    public RecordingTask(WaveRecorder recorder, Continuation<? super Unit> completion) {
        this.recorder = recorder;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        WaveConfig config = recorder.waveConfig;
        int size = AudioRecord.getMinBufferSize(config.sampleRate, config.channels, config.audioEncoding);
        byte[] data = new byte[Math.max(size, 2)];
        Handler main = new Handler(Looper.getMainLooper());
        try (FileOutputStream out = new FileOutputStream(recorder.filePath)) {
            out.write(new byte[44]);
            while (recorder.recording) {
                int read = recorder.audioRecorder.read(data, 0, data.length);
                if (read <= 0) continue;
                final int amplitude = maxAmplitude(data, read);
                final kotlin.jvm.functions.Function1<Integer, ?> listener = recorder.onAmplitudeListener;
                if (listener != null) main.post(() -> listener.invoke(amplitude));
                out.write(data, 0, read);
            }
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }

    private static int maxAmplitude(byte[] data, int length) {
        int max = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = Math.abs((short) ((data[i] & 0xff) | (data[i + 1] << 8)));
            if (sample > max) max = sample;
        }
        return max;
    }
}
