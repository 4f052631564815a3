/*
 * Reports a failed profile upload by sending an empty URL string to the service with the stored
 * receiver.
 */
package app.upload;

import android.os.ResultReceiver;

import au.com.dortelio.services.ProfileUploadService;

import com.google.android.gms.tasks.OnFailureListener;

public final class ProfileFailureHandler implements OnFailureListener {
    public final ProfileUploadService service;
    public final ResultReceiver receiver;

    public ProfileFailureHandler(ProfileUploadService service, ResultReceiver receiver) {
        this.service = service;
        this.receiver = receiver;
    }

    @Override
    public final void onFailure(final Exception exc) {
        // The exception is not forwarded, so the empty string is the only failure signal.
        this.service.sendUrlResult(this.receiver, "");
    }
}
