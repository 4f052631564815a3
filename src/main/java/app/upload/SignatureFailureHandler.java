/*
 * Reports a failed signature upload by sending an empty result string to the service with the
 * stored receiver.
 */
package app.upload;

import android.os.ResultReceiver;

import au.com.dortelio.services.SignatureUploadService;

import com.google.android.gms.tasks.OnFailureListener;

public final class SignatureFailureHandler implements OnFailureListener {
    public final SignatureUploadService service;
    public final ResultReceiver receiver;

    public SignatureFailureHandler(SignatureUploadService service, ResultReceiver receiver) {
        this.service = service;
        this.receiver = receiver;
    }

    @Override
    public final void onFailure(final Exception exc) {
        // The exception is dropped, so the empty string is the only sign of failure.
        this.service.sendResult(this.receiver, "");
    }
}
