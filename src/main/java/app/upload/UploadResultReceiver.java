/*
 * Passes each result to an optional listener on the handler's thread. Results that arrive while no
 * listener is set are dropped.
 */
package app.upload;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public final class UploadResultReceiver extends ResultReceiver {

    public ResultListener listener;

    public interface ResultListener {
        void onResult(int resultCode, Bundle resultData);
    }

    public UploadResultReceiver(Handler handler) {
        super(handler);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (listener!=null){
            listener.onResult(resultCode, resultData);
        }
    }
}
